package com.quatetra.orchard.invite

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quatetra.orchard.R

/**
 * Reports a fixed five rows of item_invite_record, and binding leaves each row as inflated.
 */
class InviteRecordAdapter(private val mContext: Context) : RecyclerView.Adapter<InviteHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteHolder {
        // attachToRoot is false so RecyclerView attaches the row itself.
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_invite_record, parent, false)
        return InviteHolder(inflate)
    }

    override fun getItemCount(): Int {
        return 5
    }

    override fun onBindViewHolder(holder: InviteHolder, position: Int) {

    }
}
