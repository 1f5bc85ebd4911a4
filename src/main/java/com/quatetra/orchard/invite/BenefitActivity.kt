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
import com.quatetra.orchard.R
import kotlinx.android.synthetic.main.activity_benefit.*

/**
 * 收徒收益
 */
class BenefitActivity : BaseActivity() {
    // initListener is called straight from onCreate; this class never calls loadData.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_benefit)
        initNormalTitleBar()

        initListener()
    }

    override fun initListener() {
        // A RecyclerView without a layout manager lays out no rows.
        recycler_benefit.layoutManager = LinearLayoutManager(this)
        recycler_benefit.adapter = BenefitAdapter(this)
    }

    override fun loadData() {

    }

    // Reports a fixed five rows of item_benefit, and binding leaves each row as inflated.
    internal class BenefitAdapter(private val mContext: Context) : RecyclerView.Adapter<BenefitHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitHolder {
            // attachToRoot is false so the row takes layout params from the RecyclerView, which
            // attaches it itself.
            val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_benefit, parent, false)
            return BenefitHolder(inflate)
        }

        override fun getItemCount(): Int {
            return 5
        }

        override fun onBindViewHolder(holder: BenefitHolder, position: Int) {

        }
    }

    // Each lookup runs once per inflated row, not on every bind.
    class BenefitHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date = itemView.findViewById<TextView>(R.id.tv_date)
        val tv_tudi = itemView.findViewById<TextView>(R.id.tv_tudi)
        val tv_tusun = itemView.findViewById<TextView>(R.id.tv_tusun)
        val tv_total = itemView.findViewById<TextView>(R.id.tv_total)
    }
}
