/*
 * Lets a user bind a real name and ID card number for payouts: the fields are prefilled from the
 * stored user info, or filled after a login screen returns. submit() checks the agreement box and
 * both fields, then calls walletModel.bindForwardInfo. The observer set up in initListener reports
 * the result. On a non-empty response, saveData writes the submitted values back through
 * UserManager, and the screen returns RESULT_OK and finishes. The same agreement title is a
 * clickable link in two text views, and both open the agreement web page.
 */
package com.quatetra.orchard.ui.wallet

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.quatetra.module_base.base.BaseActivity
import com.quatetra.module_base.ui.CommonWebViewActivity
import com.quatetra.module_base.utils.StringUtils
import com.quatetra.module_base.utils.ToastUtils
import com.quatetra.orchard.R
import com.quatetra.orchard.config.BaseConstants
import com.quatetra.orchard.login.UserManager
import com.quatetra.orchard.login.ui.login.LoginWxActivity
import com.quatetra.orchard.login.util.AccountValidatorUtils
import com.quatetra.orchard.view.TextSpanClickable
import com.umeng.socialize.UMShareAPI

class BindPaymentActivity : BaseActivity() {
    /**
     * The span range in initTips and initAgree is taken from this string's length, so the whole
     * title is always the clickable part.
     */
    var agreementTitle = "《“云账户”费用结算服务协议》"
    val walletModel: WalletModel by lazy {
        ViewModelProvider(this).get(WalletModel::class.java)
    }
    /**
     * name and idCard are set only in submit() and read by saveData(), so after a successful bind
     * the stored user info holds the values last submitted.
     */
    var name: String? = null
    var idCard: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_payment)
        initTitleBar()
        initListener()
        loadData()
    }

    override fun loadData() {
        // The user info is fetched before the login check, and it is used only in the logged-in
        // branch.
        val userInfo = UserManager.getUserInfo()
        if (UserManager.isLogin()) {
            findViewById<EditText>(R.id.bind_real_name).setText(userInfo.username)
            findViewById<EditText>(R.id.bind_id_no).setText(userInfo.idcard)
        } else {
            // not logged in yet: open login, result comes back with request code 0
            startActivityForResult(Intent(this, LoginWxActivity::class.java), 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the login result (request code 0, RESULT_OK) refills the fields. Any other
        // result leaves them as they are.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            loadData()
        }
        // Results for every request code are also passed to the share SDK, not just the login
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initListener() {
        initTips()
        initAgree()
        // A null or empty response string counts as a failed bind, and the user stays on the
        // screen to retry.
        walletModel.bindForwardInfo.observe(this, Observer {
            if (!StringUtils.isEmpty(it)) {
                ToastUtils.show("绑定成功")
                // The values are saved before finish(), so the caller sees the updated user info
                // once it receives RESULT_OK.
                saveData()
                setResult(RESULT_OK)
                finish()
            } else {
                ToastUtils.show("绑定失败，请重试！")
            }
        })
        findViewById<TextView>(R.id.bind_now).setOnClickListener { submit() }
    }

    private fun saveData() {
        var userInfo = UserManager.getUserInfo()
        // If no user info is stored, nothing is saved, but the screen still reports RESULT_OK and
        // finishes.
        if (userInfo != null) {
            userInfo.username = name
            userInfo.idcard = idCard
            UserManager.saveUserInfo(userInfo)
        }
    }

    private fun initTips() {
        val agreement = SpannableString(agreementTitle)
        val mClickableSpan = TextSpanClickable(this, agreementTitle)
        // The span covers the whole agreement title (0 until agreementTitle.length). Its exclusive
        // end keeps the text appended after it from becoming clickable.
        agreement.setSpan(mClickableSpan, 0, agreementTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mClickableSpan.spanClicked = object : TextSpanClickable.DefineTextSpanClicked {
            override fun onTextSpanClicked() {
                CommonWebViewActivity.open(this@BindPaymentActivity, BaseConstants.CLOUD_AGREEMENT, "用户协议")
            }
        }
        findViewById<TextView>(R.id.bind_wechat_tips).text = "此操作遵守"
        findViewById<TextView>(R.id.bind_wechat_tips).isLongClickable = false
        findViewById<TextView>(R.id.bind_wechat_tips).append(agreement)
        findViewById<TextView>(R.id.bind_wechat_tips).append("，首先需绑定实名认证，在微信中进行授权。为保证资金准确提现到账，请务必如实填写。请确认绑定正确的微信账号，如个人原因造成绑定错误，损失由个人自行承担。")
        // LinkMovementMethod is what passes taps to the clickable span. Without it the agreement
        // title would not respond.
        findViewById<TextView>(R.id.bind_wechat_tips).movementMethod = LinkMovementMethod.getInstance()
        // The listener returns true, so it consumes every long press on the tips text and nothing
        // else acts on it.
        findViewById<TextView>(R.id.bind_wechat_tips).setOnLongClickListener(object :
            View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                return true
            }
        })
    }

    /**
     * Builds its own span and SpannableString rather than sharing the ones from initTips, so each
     * text view holds separate span objects.
     */
    private fun initAgree() {
        val agreement = SpannableString(agreementTitle)
        val mClickableSpan = TextSpanClickable(this, agreementTitle)
        agreement.setSpan(mClickableSpan, 0, agreementTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mClickableSpan.spanClicked = object : TextSpanClickable.DefineTextSpanClicked {
            override fun onTextSpanClicked() {
                CommonWebViewActivity.open(this@BindPaymentActivity, BaseConstants.CLOUD_AGREEMENT, "用户协议")
            }
        }
        findViewById<TextView>(R.id.privacy_text).text = "我已阅读并同意"
        findViewById<TextView>(R.id.privacy_text).isLongClickable = false
        findViewById<TextView>(R.id.privacy_text).append(agreement)
        findViewById<TextView>(R.id.privacy_text).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.privacy_text).setOnLongClickListener(object :
            View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                return true
            }
        })
    }

    override fun initTitleBar() {
        // Uses the immersionBar from the base class when it is set, and otherwise creates one for
        // this activity.
        val mImmersionBar = immersionBar ?: ImmersionBar.with(this)
        mImmersionBar.statusBarColor(R.color.person_status_bar_color).navigationBarColor(R.color.person_status_bar_color)
            .statusBarDarkFont(true).navigationBarDarkIcon(true).autoDarkModeEnable(true)
            .autoStatusBarDarkModeEnable(true, 0.2f).autoNavigationBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true).init()
    }

    private fun submit() {
        val checkbox = findViewById<CheckBox>(R.id.checkbox_user_agree)
        // The agreement check comes first, so the field messages appear only after the box is
        // ticked.
        if (!checkbox.isChecked) {
            ToastUtils.show("请先同意《“云账户”费用结算服务协议》")
            return
        }
        name = findViewById<EditText>(R.id.bind_real_name).text.toString()
        idCard = findViewById<EditText>(R.id.bind_id_no).text.toString()
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show("请输入真实姓名")
            return
        }
        // Passing isEmpty is not enough, because the number must also pass isIDCard. An empty or
        // malformed number shows the same message.
        if (StringUtils.isEmpty(idCard) || !AccountValidatorUtils.isIDCard(idCard)) {
            ToastUtils.show("请输入真实身份证号")
            return
        }
        // Both values come from toString(), which never returns null, so the !! operators cannot
        // throw here.
        walletModel.bindForwardInfo(name!!, idCard!!, 2)
    }

    override fun onDestroy() {
        setResult(1)
        super.onDestroy()
    }
}
