/*
 * Login screen offering WeChat and phone login, which ends by opening GameActivity and finishing
 * once a user is logged in. The WeChat button checks the agreement box, asks for READ_PHONE_STATE,
 * then runs UMShareAPI authorization. The resulting platform map is passed to
 * LoginModel.loginWxLiveData, whose observer saves the user through UserManager and calls quit.
 * Phone login starts LoginPhoneActivity for a result and checks UserManager.isLogin when it
 * returns. A loading dialog covers both the authorization and the server login, and the auth
 * callbacks or the observer dismiss it.
 */
package com.quatetra.orchard.login.ui.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.AppLog
import com.quatetra.module_base.base.BaseActivity
import com.quatetra.module_base.burypoint.BuryingPointConstantUtils
import com.quatetra.module_base.ui.CommonWebViewActivity
import com.quatetra.module_base.utils.ToastUtils
import com.quatetra.orchard.R
import com.quatetra.orchard.login.UserManager
import com.quatetra.orchard.ui.splash.GameActivity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yanzhenjie.permission.AndPermission

class LoginWxActivity : BaseActivity() {
    private lateinit var loginModel: LoginModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_wx)
        loginModel = ViewModelProvider(this)[LoginModel::class.java]
        initListener()
    }

    override fun loadData() {
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ll_wx_login).setOnClickListener {
            val loginCheck = findViewById<CheckBox>(R.id.login_check)
            // Login stays blocked until the agreement box is checked; the toast asks the user to
            // read and tick both the user agreement and the privacy policy.
            if (!loginCheck.isChecked) {
                ToastUtils.show("请阅读并勾选同意《用户协议》和《隐私政策》")
                return@setOnClickListener
            }
            requestPermission()
        }
        // 手机号登录: on return, onActivityResult leaves when the user is logged in
        findViewById<View>(R.id.tv_phone_login).setOnClickListener {
            startActivityForResult(Intent(this, LoginPhoneActivity::class.java), 0)
        }
    }


    /**
     * Both requestCode and resultCode are ignored: any return, including Back from the phone
     * screen, only checks the stored login state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (UserManager.isLogin()) {
            quit()
        }
    }

    fun requestPermission() {
        // Granted and denied both go on to loginByWeChat, so the permission is asked for but never
        // required.
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.READ_PHONE_STATE)
            .onGranted { loginByWeChat() }
            .onDenied { loginByWeChat() }
            .start()
    }

    fun loginByWeChat() {
        showLoadDialog(null,false)
        UMShareAPI.get(this)
            .getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onStart(platform: SHARE_MEDIA?) {

                }

                override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: MutableMap<String, String>?) {
                    // Swaps the authorization dialog for one with the "logging in" message before
                    // the server request starts.
                    dismissLoadDialog()
                    showLoadDialog("正在登陆, 请稍候",false)
                    if (map != null) {
                        toLoginByWx(map)
                    } else {
                        // With no platform data there is nothing to send, so the dialog just
                        // closes.
                        dismissLoadDialog()
                    }
                }

                // Cancelling closes the dialog without any message, unlike onError.
                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                    dismissLoadDialog()
                }

                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                    dismissLoadDialog()
                    ToastUtils.show("授权失败")
                }

            })
    }

    fun toLoginByWx(map: MutableMap<String, String>) {
        // The first call's observer serves every retry: a new one would first get the last try's
        // value. A null value (failed login) only dismisses the dialog.
        loginModel.loginWxLiveData(map).takeUnless { it.hasObservers() }?.observe(this) {
            dismissLoadDialog()
            if (it != null) {
                // 登录统计
                BuryingPointConstantUtils.userLoginEvent(it.user_id.toString())
                UserManager.saveUserInfo(it)
                AppLog.setUserUniqueID(it.user_id.toString())
                quit()
            }
        }
    }

    fun userAgreement(v: View) {
        val userAgreement = UserManager.userAgreement
        if (userAgreement != null) {
            CommonWebViewActivity.open(this, userAgreement,"用户协议")
        }
    }

    fun userPrivacy(v: View) {
        val userPrivacy = UserManager.userPrivacy
        if (userPrivacy != null) {
            CommonWebViewActivity.open(this, userPrivacy,"隐私政策")
        }
    }

    /**
     * Opens GameActivity, returns RESULT_OK to any caller that started this screen for a result,
     * then finishes so this screen leaves the back stack.
     */
    private fun quit() {
        startActivityNoAnimo(Intent(this, GameActivity::class.java))
        setResult(Activity.RESULT_OK)
        finish()
    }


    /**
     * Left empty so Back does not close this screen, which means leaving it goes through quit
     * after a login.
     */
    override fun onBackPressed() {
    }
}
