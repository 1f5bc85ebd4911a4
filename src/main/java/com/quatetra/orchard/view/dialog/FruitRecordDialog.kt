/*
 * Lists the user's exchange records in a dialog. A RecyclerView with a vertical
 * LinearLayoutManager binds each record to a row through RecordAdapter and RecordHolder. When the
 * list is null or empty, the empty note is shown and the adapter gets an empty list, so no rows
 * appear.
 */
package com.quatetra.orchard.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatetra.orchard.R
import com.quatetra.orchard.ui.fruit.FruitRecordVo

/**
 * The user's exchange records; a null or empty list shows the empty note.
 */
class FruitRecordDialog(private val activity: Activity, private val records: List<FruitRecordVo>?) :
    Dialog(activity, R.style.FruitDialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_fruit_record)
        findViewById<TextView>(R.id.tv_record_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_record_empty).visibility =
            if (records.isNullOrEmpty()) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rv_record).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = RecordAdapter(records ?: emptyList())
        }
    }

    class RecordAdapter(private val list: List<FruitRecordVo>) : RecyclerView.Adapter<RecordHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordHolder {
            return RecordHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_fruit_record, parent, false))
        }

        override fun onBindViewHolder(holder: RecordHolder, position: Int) {
            val vo = list[position]
            holder.tv_record_name.text = vo.name
            // The count is shown as spent, with a leading minus: appleNum 30 gives -30个果子.
            holder.tv_record_apple.text = String.format("-%s个果子", vo.appleNum)
            holder.tv_record_time.text = vo.createTime
        }

        override fun getItemCount(): Int = list.size
    }

    /**
     * Looks up the three row views once per holder, so binding only sets text.
     */
    class RecordHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_record_name: TextView = view.findViewById(R.id.tv_record_name)
        val tv_record_apple: TextView = view.findViewById(R.id.tv_record_apple)
        val tv_record_time: TextView = view.findViewById(R.id.tv_record_time)
    }
}
