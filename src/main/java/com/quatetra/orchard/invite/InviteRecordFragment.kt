/*
 * Shows one tab's invite records, picked by a type integer that newInstance stores in the
 * fragment's arguments. When the view is created, it reads that type, sets up the list with an
 * InviteRecordAdapter and requests the records with the type as a query parameter. The response
 * then goes to the adapter.
 */
package com.quatetra.orchard.invite

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quatetra.module_base.base.BaseFragment
import com.quatetra.module_base.retrofit.RetrofitRequest
import com.quatetra.module_base.retrofit.Subscriber
import com.quatetra.orchard.R
import kotlinx.android.synthetic.main.fragment_invite_record.*

class InviteRecordFragment : BaseFragment() {
    private var type = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_invite_record
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments, or a missing key, give 0, which is the same as the first tab.
        type = arguments?.getInt("type") ?: 0

        // Without a context, setup and loading are both skipped, and the list stays empty.
        context?.run {
            recycler_invite.layoutManager = LinearLayoutManager(this)
            recycler_invite.adapter = InviteRecordAdapter(this)
            loadData()
        }
    }

    /** Asks the server for this tab's records; a failure shows the server's message. */
    private fun loadData() {
        // The cast relies on the adapter set in onViewCreated just before this call.
        val adapter = recycler_invite.adapter as InviteRecordAdapter
        RetrofitRequest.sendGetRequest("/guoyuan/invite/record", mapOf("type" to type), object : Subscriber<List<InviteRecordVo>>() {
            override fun onResult(t: List<InviteRecordVo>?) {
                adapter.onUpData(t)
            }
        })
    }

    companion object {
        /**
         * The type is kept in the arguments Bundle, so it can be read back in onViewCreated.
         */
        fun newInstance(type: Int): InviteRecordFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = InviteRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
