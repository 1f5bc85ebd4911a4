/*
 * Shows wallet payroll entries in a RecyclerView, one row per WalletGoldItemVo. The adapter keeps
 * a nullable list that onUpData replaces and onLoadMore appends to. Each change triggers a full
 * redraw with notifyDataSetChanged. Binding fills the title, a formatted date and an optional
 * cause. It also fills the amount, with its sign and colour chosen by whether it is positive.
 */
package com.quatetra.orchard.ui.wallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quatetra.module_base.utils.DateUtils
import com.quatetra.orchard.R
import com.quatetra.orchard.ui.wallet.vo.WalletGoldItemVo

class WalletGoldAdapter(
    context: Context,
    lists: MutableList<WalletGoldItemVo>?
) :
    RecyclerView.Adapter<WalletGoldAdapter.WalletGoldHolder>() {
    private var mContext: Context = context
    /**
     * Stored by reference, so onLoadMore adds items into the caller's own list object.
     */
    private var mLists: MutableList<WalletGoldItemVo>? = lists

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletGoldHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.wallet_gold_item, null)
        return WalletGoldHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return mLists?.size ?: 0
    }

    fun onUpData(lists: MutableList<WalletGoldItemVo>?) {
        mLists = lists
        notifyDataSetChanged()
    }

    /**
     * A null page is ignored. If mLists is null, addAll is skipped by the safe call, but the
     * redraw still runs.
     */
    fun onLoadMore(lists: List<WalletGoldItemVo>?) {
        if (lists != null) {
            mLists?.addAll(lists)
            notifyDataSetChanged()
        }
    }


    class WalletGoldHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var wallet_gold_item_title: TextView
        var wallet_gold_item_time: TextView
        var wallet_gold_item_gold: TextView
        var wallet_gold_item_cause: TextView

        init {
            wallet_gold_item_title = itemView.findViewById(R.id.wallet_gold_item_title)
            wallet_gold_item_time = itemView.findViewById(R.id.wallet_gold_item_time)
            wallet_gold_item_gold = itemView.findViewById(R.id.wallet_gold_item_gold)
            wallet_gold_item_cause = itemView.findViewById(R.id.wallet_gold_item_cause)
        }
    }

    override fun onBindViewHolder(holder: WalletGoldHolder, position: Int) {
        var vo: WalletGoldItemVo? = null
        if (mLists != null) {
            vo = mLists!![position]
        }
        if(vo!=null){
            holder.wallet_gold_item_title.text = vo.name
            holder.wallet_gold_item_time.text =
                DateUtils.formartDate(vo.creatdate, DateUtils.DATE_FORMAT_DEFAULT_24H)
            val cause = vo.cause
            // Setting GONE in the else branch matters because holders are recycled, and a reused
            // row would otherwise keep an earlier item's cause.
            if (cause != null) {
                holder.wallet_gold_item_cause.visibility = View.VISIBLE
                holder.wallet_gold_item_cause.text = cause
            } else {
                holder.wallet_gold_item_cause.visibility = View.GONE
            }
            var goldText = ""
            // Only positive amounts get a "+" and the c_5aaa4b colour. A negative value already
            // carries its own minus from its string form, so rmb 5 shows "+5" and rmb -3 shows
            // "-3". Zero takes the c_fc2a41 branch with no sign.
            if(vo.rmb > 0){
                holder.wallet_gold_item_gold.setTextColor(mContext.resources.getColor(R.color.c_5aaa4b))
                goldText = "+"
            }else{
                holder.wallet_gold_item_gold.setTextColor(mContext.resources.getColor(R.color.c_fc2a41))
            }
            goldText += vo.rmb

            holder.wallet_gold_item_gold.text =goldText
        }
    }

}
