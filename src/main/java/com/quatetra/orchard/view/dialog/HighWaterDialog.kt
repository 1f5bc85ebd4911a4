/*
 * Shows a full-screen, bottom-anchored dialog that lists water-reward tasks from the task list
 * endpoint. getData stores the fetched list and posts message 1 to the handler, which passes the
 * list to the RecyclerView adapter. Each row's button opens a timed web task, claims a reward, or
 * only logs a click once the task is done. A successful claim shows a reward dialog, refreshes the
 * game and reloads the list. taskAdapter is lateinit and assigned in onCreate, so message 1 must
 * not be handled before onCreate has run.
 */
package com.quatetra.orchard.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.emar.adcommon.utils.AnimUtils
import com.quatetra.module_base.BaseManager
import com.quatetra.module_base.BusManager
import com.quatetra.module_base.burypoint.BuryingPointConstantUtils
import com.quatetra.module_base.burypoint.BusyPointButtonViewQuery
import com.quatetra.module_base.burypoint.BusyPointForClickVo
import com.quatetra.module_base.burypoint.BusyPointForViewShow
import com.quatetra.module_base.config.RewardType
import com.quatetra.module_base.retrofit.RetrofitRequest
import com.quatetra.module_base.retrofit.Subscriber
import com.quatetra.module_base.utils.LocationUtil
import com.quatetra.module_base.utils.ToastUtils
import com.quatetra.orchard.R
import com.quatetra.orchard.ui.task.TaskListActivity
import com.quatetra.orchard.ui.task.timerweb.TimerTaskWebActivity
import com.quatetra.orchard.ui.task.vo.TaskDetailItemVo
import com.quatetra.orchard.ui.task.vo.TaskRewardVo
import com.quatetra.orchard.ui.task.vo.TaskTypeDataVo
import com.quatetra.orchard.view.reward.NormalRewardDialog

class HighWaterDialog(
    var activity: FragmentActivity,
) :
    AlertDialog(activity, R.style.BottomDialogTheme) {

    private lateinit var taskAdapter: TaskAdapter
    private var taskList: List<TaskDetailItemVo>? = null
    /**
     * The handler is bound to the looper of the thread that builds the dialog. Message 1 carries
     * no payload; the list is read from the taskList field that the network callback wrote.
     * Returning false also lets Handler's own handleMessage run.
     */
    private var mHandler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == 1) {
                taskAdapter.update(taskList)
            }
            return false
        }

    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.high_water_dialog)
        setViewLocation()
        findViewById<ImageView>(R.id.dialog_close).apply {
            this.setOnClickListener {
                this@HighWaterDialog.dismiss()
            }
        }
        findViewById<RecyclerView>(R.id.rv_tasks).apply {
            this.layoutManager = LinearLayoutManager(activity)
            // The adapter takes taskList as it is now, which is null unless data has already
            // arrived, so it shows no rows until update is called.
            taskAdapter = TaskAdapter(activity, taskList, { task -> goTask(task) }, { task -> getReward(task) })
            this.adapter = taskAdapter
        }
    }

    /**
     * Longitude and latitude are added only when the location lookup returns them, and each
     * missing value is left out of the map. A null response body is ignored, and on failure the
     * server message is shown as a toast.
     */
    fun getData() {
        //获取到位置参数
        var map = HashMap<String, Any>()
        LocationUtil.getInstance(BaseManager.applicationContext)?.location?.let {
            it["longitude"]?.let {
                map.put("longitude", it)
            }
            it["latitude"]?.let {
                map.put("latitude", it)
            }
        }
        RetrofitRequest.sendGetRequest("/guoyuan/task/list", map, object : Subscriber<TaskTypeDataVo>() {
            override fun onResult(t: TaskTypeDataVo?) {
                t?.let {
                    taskList = it.list
                    mHandler.sendEmptyMessage(1)
                }
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                ToastUtils.show(msg)
            }
        })
    }

    private fun setViewLocation() {

        // Changing the attributes object has no effect until it is assigned back to
        // window.attributes.
        val layoutParams = window?.attributes
        layoutParams?.let {
            //位置为底部
            it.gravity = Gravity.BOTTOM
            //宽高
            it.width = LayoutParams.MATCH_PARENT
            it.height = LayoutParams.MATCH_PARENT

            window?.attributes = it
        }
    }

    override fun show() {
        super.show()
        // The view event is recorded after super.show and is tagged with the host activity's
        // class.
        val busyPointForViewShow = BusyPointForViewShow.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.POPUP_HIGH_WATER, activity::class.java)
        //用户行为数据打点
        BuryingPointConstantUtils.viewShow(context, busyPointForViewShow)
    }

    /**
     * Opens the timed web task with its URL, its id as a string, the countdown and read count from
     * finishTask, and its name. It then logs the click.
     */
    private fun goTask(t: TaskDetailItemVo) {
        activity.startActivity(
            TimerTaskWebActivity.createIntent(
                activity,
                t.go_url,
                t.id.toString(),
                t.finishTask.countDown,
                t.finishTask.readNum, t.name
            )
        )
        //用户行为数据打点
        val busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo(BusyPointButtonViewQuery.TaskList.BTN_TASK_LIST_FINISH, TaskListActivity::class.java)
        // Concatenates the two values as strings, so gold 5 and money 0.3 give "50.3".
        busyPointForClickVo.itemName = t.gold.toString() + t.money.toString()
        busyPointForClickVo.itemId = t.type_name
        busyPointForClickVo.extraInfo = t.reward_type.toString()
        BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo)
    }

    /**
     * Claims the reward for the task id. A positive num shows the water reward dialog, refreshes
     * the game and calls getData so the row's status updates. A zero or negative num, a null body
     * and a request failure all show the same failure toast.
     */
    private fun getReward(t: TaskDetailItemVo) {
        var map = HashMap<String, Any>()
        map.put("taskId", t.id)
        RetrofitRequest.sendGetRequest("/guoyuan/task/getTaskReward", map, object : Subscriber<TaskRewardVo>() {
            override fun onResult(t: TaskRewardVo?) {
                if (t != null) {
                    if (t.num > 0) {
                        NormalRewardDialog(activity, RewardType.REWARD_WATER, t.num, "").show()
                        BusManager.refreshGame()
                        getData()
                    } else ToastUtils.show("领奖失败")
                } else ToastUtils.show("领奖失败")
            }

            override fun onAfterFailure(result: Int, msg: String?) {
                ToastUtils.show("领奖失败")
            }
        })
    }

    /**
     * Holds a nullable list that can be replaced through update. Row clicks go back to the dialog
     * through the goTask and getReward lambdas.
     */
    class TaskAdapter(
        var activity: Activity,
        var taskList: List<TaskDetailItemVo>?,
        var goTask: (TaskDetailItemVo) -> Unit,
        var getReward: (TaskDetailItemVo) -> Unit,
    ) : RecyclerView.Adapter<TaskHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHolder {
            return TaskHolder(
                LayoutInflater.from(activity)
                    .inflate(R.layout.item_high_water_task, parent, false)
            )
        }

        /**
         * Replaces the whole list and redraws every row, with no per-item diff.
         */
        public fun update(taskList: List<TaskDetailItemVo>?) {
            this.taskList = taskList
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: TaskHolder, position: Int) {
            // The !! is reached only when taskList is non-null, because getItemCount returns 0 for
            // null and no rows are bound.
            val task = taskList!!.get(position)
            holder.water_task_title.text = task.name
            holder.water_task_describe.text = task.describe
            // A num of 20 is shown as "+20g".
            holder.tv_water_gold.text = String.format("+%sg", task.num)
            // A holder can be reused from another row, so any animation left from its earlier task
            // is stopped before a new one starts.
            holder.iv_task_btn.clearAnimation()
            // Status 2 means claimable, and only that case gets the 800 and 1.2 scale values.
            // Status 3 is done, and every other value is treated as not done.
            when (task.status) {
                2 -> {
                    //可领取
                    holder.iv_task_btn.setImageResource(R.mipmap.task_qll)
                    AnimUtils.scaleAnim(holder.iv_task_btn, 800, 1F, 1.2F, 1F)
                }
                3 -> {
                    //已完成
                    holder.iv_task_btn.setImageResource(R.mipmap.task_ywc)
                    AnimUtils.scaleAnim(holder.iv_task_btn, 2000, 1F, 1F, 1F)
                }
                else -> {
                    //未完成
                    holder.iv_task_btn.setImageResource(R.mipmap.task_qwc)
                    AnimUtils.scaleAnim(holder.iv_task_btn, 2000, 1F, 1F, 1F)
                }
            }
            // The click is logged for every status with the task id. Status 2 claims the reward,
            // status 3 only logs, and any other status opens the task.
            holder.iv_task_btn.setOnClickListener {

                //用户行为数据打点
                val busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_HIGH_WATER, this.activity::class.java)
                busyPointForClickVo.itemId = task.id.toString()
                if (task.status == 2) {
                    busyPointForClickVo.itemName = "去领取"
                    getReward(task)
                } else if (task.status == 3) {
                    busyPointForClickVo.itemName = "已完成"

                } else {
                    busyPointForClickVo.itemName = "去完成"
                    goTask(task)
                }

                BuryingPointConstantUtils.buttonClick(this.activity, busyPointForClickVo)
            }
        }

        override fun getItemCount(): Int {
            return taskList?.size ?: 0
        }

    }

    /**
     * Looks up the four row views once per inflated item, and binding reuses them.
     */
    class TaskHolder(view: View) : RecyclerView.ViewHolder(view) {
        val water_task_title = view.findViewById<TextView>(R.id.water_task_title)
        val tv_water_gold = view.findViewById<TextView>(R.id.tv_water_gold)
        val water_task_describe = view.findViewById<TextView>(R.id.water_task_describe)
        val iv_task_btn = view.findViewById<ImageView>(R.id.iv_task_btn)
    }
}
