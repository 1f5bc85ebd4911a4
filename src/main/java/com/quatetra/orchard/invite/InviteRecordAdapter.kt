/*
 * Binds a list of InviteRecordVo into InviteHolder rows. onUpData swaps in a whole new list and
 * redraws everything. onBindViewHolder copies each record's name, time and level into its row.
 */
package com.quatetra.orchard.invite

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quatetra.orchard.R

/**
 * The records of one tab, as the server sent them, one item_invite_record row each.
 */
class InviteRecordAdapter(private val mContext: Context) : RecyclerView.Adapter<InviteHolder>() {
    /**
     * Empty until the first onUpData, so the list shows no rows before the server answers.
     */
    private var mLists: List<InviteRecordVo> = emptyList()

    /** A null list shows no rows. */
    fun onUpData(lists: List<InviteRecordVo>?) {
        mLists = lists ?: emptyList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteHolder {
        return InviteHolder(LayoutInflater.from(mContext).inflate(R.layout.item_invite_record, parent, false))
    }

    override fun getItemCount(): Int {
        return mLists.size
    }

    override fun onBindViewHolder(holder: InviteHolder, position: Int) {
        // RecyclerView asks only for positions below getItemCount, so indexing mLists here stays
        // in range.
        val vo = mLists[position]
        holder.tv_name.text = vo.name
        holder.tv_time.text = vo.time
        holder.tv_level.text = vo.level
    }
}
