/*
 * Shows a daily check-in screen: each time it resumes, loadData asks ClockModel for check-in info,
 * and the observer set up in initListener fills in the streak count, a progress line and a list.
 * The nested ClockAdapter draws the list, using HeaderHolder with a progress bar for the first row
 * and NormalHolder for the others. Tapping any row calls clockIn, which sends that row's id to the
 * server and, on success, shows a reward dialog and calls BusManager.refreshGame.
 */
package com.quatetra.orchard.ui.clock

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatetra.module_base.BusManager
import com.quatetra.module_base.base.BaseActivity
import com.quatetra.module_base.retrofit.RetrofitRequest
import com.quatetra.module_base.retrofit.Subscriber
import com.quatetra.module_base.utils.ToastUtils
import com.quatetra.orchard.R
import com.quatetra.orchard.login.ui.signin.HongbaoRewardDialog
import com.quatetra.orchard.view.dialog.ClockRuleDialog

class ClockInActivity : BaseActivity() {
    lateinit var clockModel: ClockModel
    /**
     * Created on the first non-null data and reused through update after that, so the RecyclerView
     * gets its layout manager and adapter only once.
     */
    var clockAdapter: ClockAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clock_in)
        initNormalTitleBar()
        initListener()
    }
    
    /**
     * Loading here rather than in onCreate refetches the data every time the screen comes back to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun loadData() {
        clockModel.getClockInfo()
    }

    override fun initListener() {
        // The model is obtained here rather than in onCreate's body, so initListener must run
        // before the first loadData in onResume, or the lateinit clockModel throws.
        clockModel = ViewModelProvider(this)[ClockModel::class.java]
        // ClockModel posts null on failure, and returning early leaves the previously shown values
        // in place.
        clockModel.clockData.observe(this, Observer { vo ->
            if (vo == null) return@Observer
            //连续打卡天数
            findViewById<TextView>(R.id.tv_clock_days)!!.text = vo.clockInNum.toString()

            vo.run {
                // Example: wateringNum 2 and clockInNeed 5 show "2/5" in yellow; once wateringNum
                // reaches 5 or more, the finished message is shown instead.
                val htmlString = if (wateringNum < clockInNeed) {
                    val page = String.format("%s/%s", vo.wateringNum, vo.clockInNeed)
                    "<font color=white>今日打卡进度：</font><font color=#FFE50B>$page</font><font color=white>次浇水<font>"
                } else {
                    "<font color=white>今日打卡进度：</font><font color=#FFE50B>已完成打卡,明日继续</font>"
                }

                findViewById<TextView>(R.id.tv_clock_progress)!!.text = Html.fromHtml(htmlString)
            }

            if (vo.clockInList == null || vo.clockInList.isEmpty()) {
                findViewById<TextView>(R.id.tv_empty)!!.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_empty)!!.visibility = View.GONE
            }

            // The adapter is updated even when the list is empty or null, so rows left over from
            // an earlier load are cleared.
            if (clockAdapter != null) {
                clockAdapter!!.update(vo.clockInNum, vo.clockInList)
            } else {
                clockAdapter = ClockAdapter(this, vo.clockInNum, vo.clockInList)
                findViewById<RecyclerView>(R.id.rv_clock)!!.layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rv_clock)!!.adapter = clockAdapter
            }
        })

        findViewById<ImageView>(R.id.iv_clock_rule)!!.setOnClickListener { ClockRuleDialog(this).show() }

    }

    /**
     * The rmb argument is not sent to the server; it only fills the reward dialog. On failure the
     * server message is shown as a centered toast, and the screen data is not reloaded here.
     */
    fun clockIn(taskId: String, rmb: String) {
        val params = HashMap<String, Any>()
        params["taskId"] = taskId
        RetrofitRequest.sendGetRequest("/guoyuan/redpacket/click/redpacket", params, object : Subscriber<Any>() {
            override fun onResult(t: Any?) {
                HongbaoRewardDialog(this@ClockInActivity, rmb, true).show()
                BusManager.refreshGame()
            }

            override fun onAfterFailure(resultCode: Int, msg: String) {
                ToastUtils.showCenterToastShort(msg)
            }
        })
    }


    /**
     * Row 0 binds the same fields from clockList[0] as every other row; it only adds the progress
     * bar and counter because getItemViewType gives position 0 the header type.
     */
    class ClockAdapter(private var activity: ClockInActivity, private var clockedNum: Int, private var clockList: List<ClockInfoVo.ClockInListBean>?) : RecyclerView.Adapter<NormalHolder>() {
        val TYPE_HEADER = 0
        val TYPE_NORMAL = 1

        fun update(clockIn: Int, list: List<ClockInfoVo.ClockInListBean>?) {
            clockedNum = clockIn
            clockList = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalHolder {
            if (viewType == TYPE_HEADER) {
                return HeaderHolder(LayoutInflater.from(activity).inflate(R.layout.item_clock_header, parent, false))
            }
            return NormalHolder(LayoutInflater.from(activity).inflate(R.layout.item_clock_normal, parent, false))
        }



        override fun onBindViewHolder(holder: NormalHolder, position: Int) {
            // getItemCount returns 0 for a null list, so this index is only reached when the list
            // is non-null.
            val infoVo = clockList!![position]
            holder.clock_title.text = infoVo.title //标题
            holder.clock_money.text = infoVo.rmb + "元"
            // A status other than -1, 0 or 2 sets no image, so a recycled holder keeps the image
            // it showed before.
            when (infoVo.status) {
                -1 -> holder.iv_clock_state.setImageResource(R.mipmap.clock_state_un)
                0 -> holder.iv_clock_state.setImageResource(R.mipmap.clock_state_ing)
                2 -> holder.iv_clock_state.setImageResource(R.mipmap.clock_state_ed)
            }
            holder.tv_clockIn_num.text = String.format("连续打卡%s天可获得", infoVo.clockInNum)
            holder.tv_rmb.text = String.format("%s元", infoVo.rmb)
            if (holder is HeaderHolder) {
                // A goal of 0 days shows a full bar and skips the division below; tv_progress is
                // not set in that case.
                if (infoVo.clockInNum == 0) holder.clock_item_progress.progress = 100
                else {
                    // The clamp writes back into clockedNum, so the capped value is kept for later
                    // binds until update replaces it. Example: a 9-day streak against a 7-day goal
                    // shows "7/7" and 100.
                    if (clockedNum > infoVo.clockInNum) {
                        clockedNum = infoVo.clockInNum
                    }
                    holder.tv_progress.text = String.format("%s/%s", clockedNum, infoVo.clockInNum)
                    // Example: 3 of 7 days gives 3 / 7 * 100 = 42.86, and toInt truncates it to
                    // 42.
                    holder.clock_item_progress.progress = (clockedNum.toFloat() / infoVo.clockInNum * 100).toInt()
                }

            }
            holder.itemView.setOnClickListener {
                activity.clockIn(infoVo.id.toString(), infoVo.rmb)
            }
        }

        override fun getItemCount(): Int {
            return clockList?.size ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) TYPE_HEADER else TYPE_NORMAL
        }


    }

    /**
     * HeaderHolder extends this class, so onCreateViewHolder can return either one and
     * onBindViewHolder uses an is check to reach the header-only views.
     */
    open class NormalHolder(view: View) : RecyclerView.ViewHolder(view) {
        val clock_title: TextView = view.findViewById(R.id.clock_title)
        val clock_money: TextView = view.findViewById(R.id.clock_money)
        val iv_clock_state: ImageView = view.findViewById(R.id.iv_clock_state)
        val tv_clockIn_num: TextView = view.findViewById(R.id.tv_clockIn_num)
        val tv_rmb: TextView = view.findViewById(R.id.tv_rmb)

    }

    class HeaderHolder(view: View) : NormalHolder(view) {
        val clock_item_progress: ProgressBar = view.findViewById(R.id.clock_item_progress)
        val tv_progress: TextView = view.findViewById(R.id.tv_progress)
    }

}
