/*
 * Shows the earnings rows fetched from the server in a RecyclerView. onCreate inflates the layout
 * and sets up the title bar. initListener then installs a linear layout manager and an empty
 * BenefitAdapter, and loadData sends a GET request whose result replaces the adapter's whole list.
 * loadData reads the adapter back from the view, so it needs initListener to have run first.
 * BenefitHolder finds the four TextViews of each inflated row once, and onBindViewHolder copies
 * one BenefitVo into them.
 */
package com.quatetra.orchard.invite

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatetra.module_base.base.BaseActivity
import com.quatetra.module_base.retrofit.RetrofitRequest
import com.quatetra.module_base.retrofit.Subscriber
import com.quatetra.orchard.R
import kotlinx.android.synthetic.main.activity_benefit.*

/**
 * 收徒收益
 */
class BenefitActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_benefit)
        initNormalTitleBar()

        // This must come before loadData, because loadData casts recycler_benefit.adapter to
        // BenefitAdapter and would fail if no adapter had been set.
        initListener()
        loadData()
    }

    override fun initListener() {
        recycler_benefit.layoutManager = LinearLayoutManager(this)
        recycler_benefit.adapter = BenefitAdapter(this)
    }

    /** Asks the server for the earnings rows; a failure shows the server's message. */
    override fun loadData() {
        // The adapter is taken before the request is sent, so the callback fills this same
        // instance.
        val adapter = recycler_benefit.adapter as BenefitAdapter
        RetrofitRequest.sendGetRequest("/guoyuan/invite/benefit", null, object : Subscriber<List<BenefitVo>>() {
            override fun onResult(t: List<BenefitVo>?) {
                adapter.onUpData(t)
            }
        })
    }

    // One item_benefit row for each day that the server sent.
    internal class BenefitAdapter(private val mContext: Context) : RecyclerView.Adapter<BenefitHolder>() {
        /**
         * Starts empty, so getItemCount returns 0 and no rows show until the first response
         * arrives.
         */
        private var mLists: List<BenefitVo> = emptyList()

        /** A null list shows no rows. */
        fun onUpData(lists: List<BenefitVo>?) {
            mLists = lists ?: emptyList()
            // The whole list is redrawn on every update; no per-item changes are computed.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitHolder {
            return BenefitHolder(LayoutInflater.from(mContext).inflate(R.layout.item_benefit, parent, false))
        }

        override fun getItemCount(): Int {
            return mLists.size
        }

        override fun onBindViewHolder(holder: BenefitHolder, position: Int) {
            val vo = mLists[position]
            holder.tv_date.text = vo.date
            holder.tv_tudi.text = vo.tudi
            holder.tv_tusun.text = vo.tusun
            holder.tv_total.text = vo.total
        }
    }

    // Holds the four TextViews of one item_benefit row, looked up once when the row is inflated
    // and reused on every bind.
    class BenefitHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date = itemView.findViewById<TextView>(R.id.tv_date)
        val tv_tudi = itemView.findViewById<TextView>(R.id.tv_tudi)
        val tv_tusun = itemView.findViewById<TextView>(R.id.tv_tusun)
        val tv_total = itemView.findViewById<TextView>(R.id.tv_total)
    }
}
