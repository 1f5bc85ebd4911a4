/*
 * Shows a task page in a WebView and counts down, once per second on the main thread, the seconds
 * the user must stay. createIntent packs the url, seconds, title and task id into extras. onCreate
 * reads them, loads the page and starts the tick. The tick updates the label and, on reaching
 * zero, reports the task finished to the server once. Leaving early removes the pending tick, so
 * no report is sent.
 */
package com.quatetra.orchard.ui.task.timerweb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quatetra.module_base.retrofit.RetrofitRequest
import com.quatetra.module_base.retrofit.Subscriber
import com.quatetra.orchard.R

/**
 * 计时任务页：在 WebView 中打开任务页，标题为任务名，右上角按秒倒数任务需停留的时长；
 * 倒数到 0 时向服务器报告任务已完成，任务即可领取
 */
class TimerTaskWebActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())
    private var countDown = 0
    private lateinit var tvCountDown: TextView

    /** 每秒减一，到 0 时报告完成一次 */
    private val tick = object : Runnable {
        // With countDown 3 it shows 3, 2 and 1 a second apart, then one second later shows the
        // done text and reports; a countdown of 0 or no extra reports at once.
        override fun run() {
            showCountDown()
            if (countDown > 0) {
                countDown--
                handler.postDelayed(this, 1000)
            } else {
                finishTask()
            }
        }
    }

    /**
     * The server's reply is ignored; sending the report is the only effect.
     */
    private fun finishTask() {
        val params = mapOf("taskId" to intent.getStringExtra(EXTRA_TASK_ID))
        RetrofitRequest.sendGetRequest("/guoyuan/task/finish", params, object : Subscriber<Any>() {
            override fun onResult(t: Any?) {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_task_web)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_NAME)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        tvCountDown = findViewById(R.id.tv_count_down)
        countDown = intent.getIntExtra(EXTRA_COUNT_DOWN, 0)

        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
        handler.post(tick)
    }

    private fun showCountDown() {
        tvCountDown.text = if (countDown > 0) getString(R.string.timer_task_count_down, countDown) else getString(R.string.timer_task_done)
    }

    /**
     * Removes the pending tick so it cannot run after the activity is gone.
     */
    override fun onDestroy() {
        handler.removeCallbacks(tick)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_COUNT_DOWN = "countDown"
        const val EXTRA_NAME = "name"
        const val EXTRA_TASK_ID = "taskId"

        /**
         * readNum（需阅读的篇数）本页不用
         *
         * @param url       任务页地址
         * @param taskId    倒数完时报告完成的任务
         * @param countDown 需停留的秒数
         * @param name      任务名，作页面标题
         */
        fun createIntent(context: Context, url: String?, taskId: String, countDown: Int, readNum: Int, name: String?): Intent {
            return Intent(context, TimerTaskWebActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_COUNT_DOWN, countDown)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_TASK_ID, taskId)
        }
    }
}
