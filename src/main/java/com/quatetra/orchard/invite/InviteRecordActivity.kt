/*
 * Hosts a three-tab pager of invite records, with one InviteRecordFragment per tab, each created
 * with its tab index as its type. initTab adds a tab and a fragment for each title, gives the
 * fragments to InvitePagerAdapter, links the tab layout to the pager, and only then writes the
 * titles.
 */
package com.quatetra.orchard.invite

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.quatetra.module_base.base.BaseActivity
import com.quatetra.orchard.R
import kotlinx.android.synthetic.main.activity_invite_record.*

/**
 * 邀请记录
 */
class InviteRecordActivity : BaseActivity() {
    private val mLists = mutableListOf<InviteRecordFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_record)
        initNormalTitleBar()
        initListener()
    }

    override fun initListener() {
        initTab()
    }


    override fun loadData() {

    }

    private fun initTab() {
        // Clearing first keeps repeated calls from piling up duplicate fragments.
        mLists.clear()
        val mTabs = arrayOf("徒弟", "徒孙", "待激活")
        for (i in mTabs.indices) {
            tab_layout.addTab(tab_layout.newTab())
            // The index, 0 to 2, becomes the fragment's type, which is sent to the server.
            mLists.add(InviteRecordFragment.newInstance(i))
        }
        viewpager_invite.adapter = InvitePagerAdapter(supportFragmentManager, mLists)
        // Linking rebuilds the tabs from the adapter, which gives no page titles, so the titles
        // are set afterwards.
        tab_layout.setupWithViewPager(viewpager_invite, false)

        for (i in mTabs.indices) {
            val tab = tab_layout.getTabAt(i)
            tab?.text = mTabs[i]
        }
    }

    private class InvitePagerAdapter(fm: FragmentManager, private val mLists: List<InviteRecordFragment>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return mLists.size
        }

        override fun getItem(position: Int): Fragment {
            return mLists[position]
        }

        /**
         * POSITION_NONE makes any data change treat every page as removed, so each page is
         * rebuilt.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

}
