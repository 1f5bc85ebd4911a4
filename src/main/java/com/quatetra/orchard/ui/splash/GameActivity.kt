package com.quatetra.orchard.ui.splash

import android.content.Intent
import android.os.Bundle
import com.eightbitlab.rxbus.Bus
import com.quatetra.module_base.BusManager
import com.quatetra.module_base.base.BaseActivity
import com.quatetra.module_base.config.RewardType
import com.quatetra.module_base.retrofit.RetrofitRequest
import com.quatetra.module_base.retrofit.Subscriber
import com.quatetra.orchard.GameApplication
import com.quatetra.orchard.config.BaseConstants
import com.quatetra.orchard.jump.FunJumpUtils
import com.quatetra.orchard.ui.web.JsTaskInterface
import com.quatetra.orchard.view.dialog.HighWaterDialogFragment
import com.quatetra.orchard.view.reward.NormalRewardDialog
import com.tencent.smtt.sdk.WebView
import io.reactivex.disposables.Disposable

/**
 * The launcher: starts the app's services, then shows the game's H5 page from the server-address
 * setting, with JsTaskInterface as the page's bridge ("android"). Bus events reach the page as
 * JavaScript calls: an ad on screen pauses the game as going to the background does.
 */
class GameActivity : BaseActivity() {
    lateinit var webView: WebView
    private lateinit var jsTaskInterface: JsTaskInterface
    private var busDisposable: Disposable? = null

    companion object {
        /** Events that the ad code sends: its video ended, was shown, was closed. */
        const val AD_FINISHED = 6
        const val AD_SHOWN = 105
        const val AD_CLOSED = 106
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GameApplication.getApplication().init()
        webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        jsTaskInterface = JsTaskInterface(this, webView)
        webView.addJavascriptInterface(jsTaskInterface, "android")
        busDisposable = Bus.observe<Int>().subscribe { event ->
            when (event) {
                BusManager.REFRESH_GAME, AD_FINISHED -> callPage("refreshGame()")
                BusManager.GAME_TO_BACK, AD_SHOWN -> callPage("gameToBack()")
                BusManager.BACK_TO_GAME, AD_CLOSED -> callPage("backToGame()")
            }
        }
        webView.loadUrl(BaseConstants.GAME_URL)
    }

    private fun callPage(js: String) {
        runOnUiThread { webView.loadUrl("javascript:$js") }
    }

    fun openHighWaterDialog() {
        runOnUiThread { HighWaterDialogFragment().show(supportFragmentManager, "HighWaterDialog") }
    }

    /** Claims the day's sign-in water, shows it, then refreshes the game. */
    fun openWaterSignDialog() {
        RetrofitRequest.sendPostRequest("/guoyuan/water/sign", null, object : Subscriber<Int>() {
            override fun onResult(t: Int?) {
                NormalRewardDialog(this@GameActivity, RewardType.REWARD_WATER, t ?: 0, "").show()
                BusManager.refreshGame()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FunJumpUtils.LOGIN_CODE) webView.reload()
    }

    override fun onBackPressed() {
        GameApplication.getApplication().exitApp()
    }

    override fun onDestroy() {
        busDisposable?.dispose()
        jsTaskInterface.onDestroy()
        webView.destroy()
        super.onDestroy()
    }
}
