/*
 * Runs the withdraw flow through WalletModel, whose LiveData results are each observed once in
 * initListener. loadData asks the model for the wallet, and the reply redraws the balance, the
 * binding labels and the amount buttons. Pressing withdraw goes through forward's checks. The
 * server's eligibility answer arrives through canWithDraw, whose observer then submits the
 * withdrawal for the selected amount. A successful WeChat bind or withdrawal reloads the page, as
 * does a return from the real-name or gold-record screens. The last wallet reply and the chosen
 * amount are the state these callbacks share.
 */
package com.quatetra.orchard.ui.wallet

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.quatetra.module_base.base.BaseActivity
import com.quatetra.module_base.utils.StringUtils
import com.quatetra.module_base.utils.ToastUtils
import com.quatetra.orchard.R
import com.quatetra.orchard.login.UserManager
import com.quatetra.orchard.ui.wallet.vo.WalletAccountVo
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * The withdraw screen: balance, the amounts on offer, real-name and WeChat binding, then
 * check and withdraw. Binding and the gold records open for a result and the page reloads when
 * they return.
 */
class WalletForwardActivity : BaseActivity() {
    /**
     * Created on first use through ViewModelProvider, so the activity keeps the same model
     * instance across configuration changes.
     */
    private val walletModel: WalletModel by lazy {
        ViewModelProvider(this).get(WalletModel::class.java)
    }
    /**
     * The last wallet reply; it stays null until the first load arrives, and until then forward
     * returns without doing anything.
     */
    private var walletInfo: WalletAccountVo? = null
    /**
     * The amount the user tapped; showWalletInfo clears it when a reload no longer offers its id.
     */
    private var selected: WalletAccountVo.WithdrawItemVo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_forward)
        initTitleBar()
        initListener()
        loadData()
    }

    override fun initTitleBar() {
        // Reuses the base class's immersion bar when there is one, else creates one for this
        // activity.
        val mImmersionBar = immersionBar ?: ImmersionBar.with(this)
        mImmersionBar.statusBarColor(R.color.person_status_bar_color).navigationBarColor(R.color.person_status_bar_color)
            .statusBarDarkFont(true).navigationBarDarkIcon(true).fitsSystemWindows(true).init()
    }

    override fun loadData() {
        walletModel.loadWalletInfo()
    }

    override fun initListener() {
        walletModel.getWalletInfo().observe(this, Observer {
            if (it != null) showWalletInfo(it)
        })
        walletModel.bindWxLiveData().observe(this, Observer {
            if (it != null) {
                ToastUtils.show("微信绑定成功")
                loadData()
            } else {
                ToastUtils.show("微信绑定失败，请重试！")
            }
        })
        // selected is read when the answer arrives, not at tap time; if nothing is chosen by then,
        // or the server says no, the same not-eligible toast is shown.
        walletModel.canWithDraw().observe(this, Observer {
            val item = selected
            if (it == true && item != null) {
                walletModel.postWithDraw(item.id, item.withdraw_id)
            } else {
                ToastUtils.show("暂不满足提现条件")
            }
        })
        walletModel.withDraw().observe(this, Observer {
            // A null reply counts as a failed withdrawal.
            if (it != null) {
                ToastUtils.show("提现成功：${it.rmb}元")
                loadData()
            } else {
                ToastUtils.show("提现失败，请重试！")
            }
        })
        findViewById<TextView>(R.id.wallet_bind_payment).setOnClickListener { openBindPayment() }
        findViewById<TextView>(R.id.wallet_bind_wx).setOnClickListener {
            // Binding starts only when the wallet says WeChat is unbound; before the first load
            // walletInfo is null, the comparison is false and the tap does nothing.
            if (walletInfo?.isBind_wx == false) bindWx()
        }
        findViewById<TextView>(R.id.wallet_gold_list).setOnClickListener {
            startActivityForResult(Intent(this, WalletGoldListActivity::class.java), REQUEST_GOLD_LIST)
        }
        findViewById<TextView>(R.id.wallet_forward_now).setOnClickListener { forward() }
    }

    private fun showWalletInfo(info: WalletAccountVo) {
        walletInfo = info
        findViewById<TextView>(R.id.wallet_balance).text = "可提现余额：${info.rmb}元"
        findViewById<TextView>(R.id.wallet_bind_payment).text =
            if (StringUtils.isEmpty(UserManager.getUserInfo().idcard)) "实名认证：未绑定" else "实名认证：已绑定"
        findViewById<TextView>(R.id.wallet_bind_wx).text = if (info.isBind_wx) "微信：已绑定" else "微信：未绑定"
        // The amounts are rebuilt on every load; the one chosen before stays chosen if still offered.
        val container = findViewById<LinearLayout>(R.id.wallet_amount_list)
        container.removeAllViews()
        val list = info.withdraw_list ?: emptyList()
        // none is true for an empty list, so an empty or missing list always clears the choice;
        // with offered ids 1, 2, 3 and selected id 2 the choice survives.
        if (list.none { it.id == selected?.id }) selected = null
        for (item in list) {
            val view = TextView(this)
            view.text = "${item.rmb}元"
            view.gravity = Gravity.CENTER
            view.setPadding(0, 24, 0, 24)
            // A tap redraws the whole list from the same info, so exactly one button shows as
            // chosen.
            view.setOnClickListener {
                selected = item
                showWalletInfo(info)
            }
            // Matching by id keeps the highlight after a reload replaces the item objects.
            val chosen = item.id == selected?.id
            view.setBackgroundResource(if (chosen) R.drawable.wallet_amount_selected else R.drawable.wallet_amount_normal)
            view.setTextColor(ContextCompat.getColor(this, if (chosen) android.R.color.white else R.color.wallet_text_color))
            // Zero width with weight 1 shares the row equally among the amounts; padding and
            // margins are raw pixels.
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            params.setMargins(8, 8, 8, 8)
            container.addView(view, params)
        }
    }

    private fun openBindPayment() {
        startActivityForResult(Intent(this, BindPaymentActivity::class.java), REQUEST_BIND_PAYMENT)
    }

    /**
     * Real name first, then WeChat (its openid from the sign-in service), then the server's check;
     * the withdrawal itself follows from canWithDraw's observer.
     */
    private fun forward() {
        val info = walletInfo ?: return
        val item = selected
        if (item == null) {
            ToastUtils.show("请选择提现金额")
            return
        }
        if (StringUtils.isEmpty(UserManager.getUserInfo().idcard)) {
            ToastUtils.show("请先绑定实名信息")
            openBindPayment()
            return
        }
        if (!info.isBind_wx) {
            bindWx()
            return
        }
        // Only the amount string goes to the check; id and withdraw_id are sent later, from the
        // canWithDraw observer.
        walletModel.postCanWithDraw(item.rmb)
    }

    private fun bindWx() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {
            }

            // The openid from WeChat's platform info goes to the server, and the bind result comes
            // back through bindWxLiveData.
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: MutableMap<String, String>?) {
                val openid = map?.get("openid")
                if (openid != null) {
                    walletModel.postBindWx(openid)
                } else {
                    ToastUtils.show("授权失败")
                }
            }

            // Cancelling the authorisation shows nothing.
            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                ToastUtils.show("授权失败")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to the share SDK so it can finish its WeChat authorisation; only
        // the two requests below reload the page.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_BIND_PAYMENT || requestCode == REQUEST_GOLD_LIST) {
            loadData()
        }
    }

    companion object {
        /**
         * Request codes that tell apart the two screens whose return triggers a reload.
         */
        private const val REQUEST_BIND_PAYMENT = 201
        private const val REQUEST_GOLD_LIST = 202
    }
}
