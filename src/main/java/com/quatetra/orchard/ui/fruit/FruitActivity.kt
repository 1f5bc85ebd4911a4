/*
 * Shows the user's apple count and a two-column grid of exchangeable items. FruitModel loads the
 * data, and the nested FruitAdapter and FruitHolder render it. onCreate wires the click listeners
 * and the LiveData observer before loadData starts the first fetch, so the first result has an
 * observer to reach. Clock-in rows come first and product rows follow, all in one untyped list,
 * and the adapter picks each row's layout with type checks. An exchange tap calls back into
 * exChangeFruit, and a successful exchange reloads the info through the same observer.
 */
package com.quatetra.orchard.ui.fruit

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatetra.module_base.BusManager
import com.quatetra.module_base.base.BaseActivity
import com.quatetra.module_base.retrofit.RetrofitRequest
import com.quatetra.module_base.retrofit.Subscriber
import com.quatetra.module_base.utils.ToastUtils
import com.quatetra.module_base.utils.glide.GlideLoadUtils
import com.quatetra.orchard.R
import com.quatetra.orchard.login.ui.signin.HongbaoRewardDialog
import com.quatetra.orchard.view.dialog.AddressDialog
import com.quatetra.orchard.view.dialog.ExChangeDialog
import com.quatetra.orchard.view.dialog.FruitRecordDialog

class FruitActivity : BaseActivity() {

    /**
     * Scoped to this activity through ViewModelProvider and created on first access, which happens
     * in initListener when the observer is attached.
     */
    val fruitModel by lazy {
        ViewModelProvider(this).get(FruitModel::class.java)
    }

    /**
     * Stays null until the first non-null FruitInfo arrives; the observer tests it to choose
     * between creating the adapter and updating it.
     */
    var fruitAdapter: FruitAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exchange_store_layout)
        // With this mode the window neither resizes nor pans when the soft keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        initTitleBar()
        initListener()
        loadData()
    }

    override fun initTitleBar() {
        // If immersionBar is null, the status and navigation bar styling is skipped entirely.
        immersionBar?.apply {
            statusBarDarkFont(true)
            fullScreen(true)
            navigationBarColor(R.color.transparent)
            init()
        }
    }

    override fun loadData() {
        // This dialog is dismissed by the fruitInfoLiveData observer, which fires on failure too
        // because the model then posts null.
        showLoadDialog("", true)
        fruitModel.getFruitInfo()
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.iv_address).setOnClickListener {
            openAddressDialog()
        }

        findViewById<ImageView>(R.id.iv_ex_record).setOnClickListener {
            getExchangeRecord()
        }

        findViewById<ImageView>(R.id.play_show).setOnClickListener {
            startActivity(Intent(this, PlayerShowActivity::class.java))
        }

        // The observer is bound to this activity's lifecycle. A null value only dismisses the
        // loading dialog and leaves the previous count and grid on screen.
        fruitModel.fruitInfoLiveData.observe(this) {
            dismissLoadDialog()
            it?.let {
                findViewById<TextView>(R.id.tv_apple_num).text = it.apple.toString()

                // For example, 2 clock-in items and 3 products give 5 rows: positions 0–1 are
                // clock-in rows and 2–4 are product rows.
                val dataList: ArrayList<Any> = ArrayList()
                it.clockInList?.let { list ->
                    if (!list.isNullOrEmpty()) {
                        dataList.addAll(list)
                    }
                }

                it.proList?.let { list ->
                    if (!list.isNullOrEmpty()) {
                        dataList.addAll(list)
                    }
                }
                // The adapter and layout manager are created on the first load only; later loads
                // swap in the new list and apple count.
                if (fruitAdapter == null) {

                    findViewById<RecyclerView>(R.id.recyclerview).apply {
                        // A span count of 2 lays the rows out two per line.
                        layoutManager = GridLayoutManager(this@FruitActivity, 2)
                        fruitAdapter = FruitAdapter(this@FruitActivity, dataList, it.apple)
                        adapter = fruitAdapter
                    }
                } else {
                    // Replaces the list reference and the count and rebinds every row, so the
                    // exchange checks use the fresh count.
                    fruitAdapter!!.update(dataList, it.apple)
                }
            }
        }
    }

    /**
     * The address dialog opens whether the request succeeds or fails; on failure it gets null
     * instead of an address.
     */
    private fun openAddressDialog() {
        RetrofitRequest.sendGetRequest(
            "/guoyuan/fruit/select/address",
            null,
            object : Subscriber<AdressVo>() {
                override fun onResult(t: AdressVo?) {
                    AddressDialog(this@FruitActivity, t).show()
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    AddressDialog(this@FruitActivity, null).show()
                }
            }
        )
    }

    /**
     * Posts the given map to the address update endpoint. Success only dismisses the loading
     * dialog; failure also shows the server message as a toast.
     */
    fun saveAddress(map: HashMap<String, Any?>) {
        showLoadDialog("", false)
        RetrofitRequest.sendPostRequest(
            "/guoyuan/fruit/update/address",
            map,
            object : Subscriber<Any>() {
                override fun onResult(t: Any?) {
                    dismissLoadDialog()
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    dismissLoadDialog()
                    ToastUtils.show(msg)
                }
            }
        )
    }

    /**
     * Fetches the exchange history and opens the record dialog. On failure the dialog still opens,
     * with null instead of a list.
     */
    private fun getExchangeRecord() {
        showLoadDialog("", true)
        RetrofitRequest.sendGetRequest(
            "/guoyuan/fruit/exchange/record",
            null,
            object : Subscriber<List<FruitRecordVo>>() {
                override fun onResult(t: List<FruitRecordVo>?) {
                    dismissLoadDialog()
                    FruitRecordDialog(this@FruitActivity, t).show()
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    dismissLoadDialog()
                    FruitRecordDialog(this@FruitActivity, null).show()
                }
            }
        )
    }

    /**
     * Binds the mixed list built by the observer. myAppleCount is compared with each item's cost
     * when its exchange button is tapped.
     */
    class FruitAdapter(
        private var mActivity: FruitActivity, private var dataList: ArrayList<Any>,
        private var myAppleCount: Int
    ) :
        RecyclerView.Adapter<FruitHolder>() {

        /**
         * notifyDataSetChanged is used because the whole list may change, so no per-item diffing
         * is done.
         */
        fun update(dataList: ArrayList<Any>, myAppleCount: Int) {
            this.dataList = dataList
            this.myAppleCount = myAppleCount
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FruitHolder {
            val view = LayoutInflater.from(mActivity)
                .inflate(R.layout.ex_sotre_list_item_layout, parent, false)
            return FruitHolder(view)
        }

        /**
         * ViewHolders are recycled, so each branch sets the tag and cash visibility explicitly;
         * otherwise a product row could keep the views left over from a clock-in row.
         */
        override fun onBindViewHolder(holder: FruitHolder, position: Int) {
            val item = dataList[position]
            // The click listener below captures these values. Each bind installs a new listener,
            // so a recycled row never acts on the item it showed before.
            var appleNum = 0
            var taskId: String? = null

            if (item is FruitInfo.ClockInListBean) {
                holder.tv_apple_num.text = "*${item.appleNum}"
                holder.tv_title.text = item.name
                // Literal "\n" sequences in the description become line breaks
                item.desc?.let {
                    holder.tv_desc.text = it.replace("\\n", "\n")
                } ?: let {
                    holder.tv_desc.text = ""
                }

                if (item.tag != null) {
                    holder.tv_tag.visibility = View.VISIBLE
                    holder.tv_tag.text = item.tag
                } else {
                    holder.tv_tag.visibility = View.GONE
                }

                holder.tv_out_cash.visibility = View.VISIBLE
                // Fills rmb into a fixed format with a suffix; only clock-in rows show this field.
                holder.tv_out_cash.text = String.format("%s元", item.rmb)
                GlideLoadUtils.getInstance()
                    .glideLoadImg(mActivity, R.mipmap.money_img, holder.iv_fruit_img)
                appleNum = item.appleNum
                taskId = item.id.toString()
            } else if (item is FruitInfo.ProListBean) {
                holder.tv_apple_num.text = "*${item.appleNum}"
                holder.tv_title.text = item.name
                item.desc?.let {
                    holder.tv_desc.text = it.replace("\\n", "\n")
                } ?: let {
                    holder.tv_desc.text = ""
                }
                holder.tv_tag.visibility = View.GONE
                holder.tv_out_cash.visibility = View.GONE
                GlideLoadUtils.getInstance()
                    .glideLoadAll(mActivity, item.image, holder.iv_fruit_img)
                appleNum = item.appleNum
                taskId = item.id.toString()
            }

            holder.iv_exchange_btn.setOnClickListener {
                // The comparison is strictly greater. For example, with 20 apples an item costing
                // 30 shows the shortage toast, while one costing exactly 20 passes.
                if (appleNum > myAppleCount) {
                    ToastUtils.showCenterToastShort("果子数量不足，快去浇水吧")
                } else {
                    // Product rows that pass the count check only show a toast and never reach
                    // exChangeFruit.
                    if (item is FruitInfo.ProListBean) {
                        ToastUtils.showCenterToastShort("库存不足，补货中……")
                    } else {
                        // taskId is null only when the row was neither bean type; in that case the
                        // tap does nothing.
                        taskId?.let { mActivity.exChangeFruit(it) }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
    }

    /**
     * Looks up each view once per created holder, so binding reuses the references instead of
     * searching the layout again.
     */
    class FruitHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_out_cash = itemView.findViewById<TextView>(R.id.tv_out_cash)
        val tv_tag = itemView.findViewById<TextView>(R.id.tv_tag)
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_desc = itemView.findViewById<TextView>(R.id.tv_desc)
        val tv_go_sin = itemView.findViewById<TextView>(R.id.tv_go_sin)
        val tv_apple_num = itemView.findViewById<TextView>(R.id.tv_apple_num)
        val iv_exchange_btn = itemView.findViewById<ImageView>(R.id.iv_exchange_btn)
        val iv_fruit_img = itemView.findViewById<ImageView>(R.id.iv_fruit_img)
    }

    /**
     * Sends taskId as a query parameter. Result type 1 shows the reward dialog, signals a game
     * refresh over the bus and reloads the info. Type 2 opens ExChangeDialog with the same taskId
     * and the result. Any other type, or a null result, only dismisses the loading dialog.
     */
    fun exChangeFruit(taskId: String) {
        showLoadDialog("", true)
        val map = HashMap<String, Any>()
        map.put("taskId", taskId)
        RetrofitRequest.sendGetRequest(
            "/guoyuan/fruit/click/exchange",
            map,
            object : Subscriber<ExChangeResultVo>() {
                override fun onResult(t: ExChangeResultVo?) {
                    dismissLoadDialog()
                    t?.let {
                        if (it.type == 1) {
                            HongbaoRewardDialog(this@FruitActivity, it.rmb, false).show()
                            BusManager.refreshGame()
                            // Reloading posts to fruitInfoLiveData, so the apple count and grid
                            // are refreshed through the observer.
                            fruitModel.getFruitInfo()
                        } else if (it.type == 2) {
                            ExChangeDialog(this@FruitActivity, taskId, it).show()
                        }
                    }
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    dismissLoadDialog()
                    ToastUtils.showCenterToastShort(msg)
                }
            })
    }

    /**
     * Builds the same request as exChangeFruit against the withdraw endpoint, but only acts on
     * type 1. Other results just dismiss the loading dialog.
     */
    fun withDrawFruit(taskId: String) {
        showLoadDialog("", true)
        val map = HashMap<String, Any>()
        map.put("taskId", taskId)
        RetrofitRequest.sendGetRequest("/guoyuan/fruit/continue/withdraw",
            map,
            object : Subscriber<ExChangeResultVo>() {
                override fun onResult(t: ExChangeResultVo?) {
                    dismissLoadDialog()
                    t?.let {
                        if (it.type == 1) {
                            HongbaoRewardDialog(this@FruitActivity, it.rmb, false).show()
                            BusManager.refreshGame()
                            fruitModel.getFruitInfo()
                        }
                    }
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    dismissLoadDialog()
                    ToastUtils.showCenterToastShort(msg)
                }
            })
    }
}
