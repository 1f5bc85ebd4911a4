/*
 * Shows a paged list in a RecyclerView inside a SmartRefreshLayout, 15 rows per page, with pages
 * counted from 0. loadData observes the LiveData from getPayRollList: a result for page 0 replaces
 * the adapter's data, and later pages are appended. Pull-to-refresh resets pageNum and turns
 * load-more back on, while load-more advances pageNum; both then call getPayRoll. pageNum is
 * shared by the listeners and the observer, which reads it to decide whether to replace or append.
 */
package com.quatetra.orchard.ui.wallet

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.quatetra.module_base.base.BaseActivity
import com.quatetra.orchard.R
import com.quatetra.orchard.ui.wallet.adapter.WalletGoldAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class WalletGoldListActivity : BaseActivity() {
    private val walletModel: WalletModel by lazy {
        ViewModelProvider(this).get(WalletModel::class.java)
    }
    private val goldAdapter: WalletGoldAdapter by lazy {
        // The adapter starts with null data until the first page arrives.
        WalletGoldAdapter(this, null)
    }

    // 当前页数
    private var pageNum = 0

    // 每页条数
    private val pageSize = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_gold_list)
        initTitleBar()
        initListener()
        loadData()
    }

    override fun initTitleBar() {
        val mImmersionBar = immersionBar ?: ImmersionBar.with(this)
        mImmersionBar.statusBarColor(R.color.person_status_bar_color2).navigationBarColor(R.color.person_status_bar_color2)
            .statusBarDarkFont(true).navigationBarDarkIcon(true).autoDarkModeEnable(true)
            .autoStatusBarDarkModeEnable(true, 0.2f).autoNavigationBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true).init()
    }

    override fun loadData() {
        walletModel.getPayRollList(pageSize, pageNum).observe(this, Observer {
            // Both indicators are finished, on a failed page too, because the same observer serves
            // pull-to-refresh and load-more.
            findViewById<SmartRefreshLayout>(R.id.smart_layout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.smart_layout).finishLoadMore()
            if (it != null) {
                // The choice depends on pageNum when the result arrives. For example, a result
                // with pageNum 0 replaces the list, and one with pageNum 2 is appended.
                if (pageNum == 0) {
                    goldAdapter.onUpData(it.toMutableList())
                } else {
                    goldAdapter.onLoadMore(it)
                }
            }else{
                // A null page after load-more undoes the page step, for example from 3 back to 2,
                // and turns load-more off until a refresh turns it back on. A null result for page
                // 0 leaves the list unchanged.
                if (pageNum > 0) {
                    pageNum -= 1
                    findViewById<SmartRefreshLayout>(R.id.smart_layout).setEnableLoadMore(false)
                }
            }
        })
    }

    private fun refreshOrLoadMore(pageSize: Int, currentPage: Int) {
        // The return value is ignored. New rows reach the list only through the observer
        // registered in loadData.
        walletModel.getPayRoll(pageSize, currentPage)
    }

    override fun initListener() {
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = goldAdapter

        findViewById<SmartRefreshLayout>(R.id.smart_layout).setOnRefreshListener {
            pageNum = 0
            // Load-more is turned back on here because a null page earlier may have turned it off.
            findViewById<SmartRefreshLayout>(R.id.smart_layout).setEnableLoadMore(true);
            refreshOrLoadMore(pageSize, pageNum)
        }
        findViewById<SmartRefreshLayout>(R.id.smart_layout).setOnLoadMoreListener {
            // pageNum is advanced before the request, so the observer treats the result as a later
            // page and appends it.
            pageNum += 1
            refreshOrLoadMore(pageSize, pageNum)
        }
    }

    override fun finish() {
        // Every way of closing this screen reports RESULT_OK to the caller.
        setResult(RESULT_OK)
        super.finish()
    }
}
