/*
 * Holds the three TextViews of one invite record row, looked up once so that InviteRecordAdapter's
 * binding does not search the layout again.
 */
package com.quatetra.orchard.invite

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatetra.orchard.R

class InviteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
    val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
    val tv_level = itemView.findViewById<TextView>(R.id.tv_level)
}
