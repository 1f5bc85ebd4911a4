/*
 * Runs the phone login screen: password login, SMS code login and WeChat authorization, ending
 * with RESULT_OK once a user record arrives. Clicks go through onClick. The login button asks for
 * READ_PHONE_STATE and then branches on loginType. Password login and the code-request button both
 * first pass an ImageVerifyDialog, whose onAccess callback carries the flow on. Every path ends in
 * a LoginModel LiveData; toLogin and toLoginByWx save the returned UserVo through UserManager, tag
 * AppLog with the user id and finish. loginType, the countdown timer and timerIsFinish are state
 * shared between the layout switch, the code sending and the button styling.
 */
package com.quatetra.orchard.login.ui.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bytedance.applog.AppLog
import com.gyf.immersionbar.ImmersionBar
import com.quatetra.module_base.base.BaseActivity
import com.quatetra.module_base.burypoint.BuryingPointConstantUtils
import com.quatetra.module_base.ui.CommonWebViewActivity
import com.quatetra.module_base.utils.MD5Utils
import com.quatetra.module_base.utils.ToastUtils
import com.quatetra.orchard.R
import com.quatetra.orchard.login.UserManager
import com.quatetra.orchard.login.ui.login.vo.RegisterDialogData
import com.quatetra.orchard.login.ui.login.vo.RegisterDialogTextConfigData
import com.quatetra.orchard.login.ui.login.vo.UserVo
import com.quatetra.orchard.login.util.AccountValidatorUtils
import com.quatetra.orchard.login.view.verify.ImageVerifyDialog
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import kotlinx.android.synthetic.main.activity_login_phone.*

import java.util.concurrent.atomic.AtomicBoolean

class LoginPhoneActivity : BaseActivity(), View.OnClickListener {
    /**
     * Mode constants compared against loginType and passed to ImageVerifyDialog as its type, so
     * onAccess can tell which flow to continue.
     */
    private val LOGIN_PSW = 1
    private val LOGIN_VERIFY_CODE = 2
    lateinit var loginModel: LoginModel
    private var loginType = LOGIN_PSW   // 1-密码登录 2-验证码登录
    private var timer: CountDownTimer? = null
    /**
     * Set back to true when the countdown finishes.
     */
    private val isSendVerifyCode = AtomicBoolean(true)
    /**
     * True while no countdown runs; changeGetVerifyCodeBtn restyles the code button only in that
     * state.
     */
    private var timerIsFinish = true

    private var registerDialogData: RegisterDialogTextConfigData? = null

    /**
     * Reassigned with a new dialog each time showImgVerifyCodeDialog runs, so the listener always
     * dismisses the dialog it belongs to.
     */
    lateinit var imgVerifyCodeDialog: ImageVerifyDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_phone)
        initTitleBar()
        // Must be created before getRegisterDialogConfig and initListener, which both observe
        // LiveData from this model.
        loginModel = ViewModelProvider(this).get(LoginModel::class.java)
        getRegisterDialogConfig()
        initListener()
    }

    override fun initTitleBar() {
        val immersionBar = getImmersionBar() ?: ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.person_status_bar_color2)
            .navigationBarColor(R.color.person_status_bar_color2)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .autoDarkModeEnable(true)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .autoNavigationBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initListener() {
        // loginType starts as LOGIN_PSW and this call flips it, so the screen first opens in code
        // mode (1 becomes 2); each later tv_switch_login click flips it again.
        changeLayoutByLoginType()
        tv_login_btn.setOnClickListener(this)
        tv_forget_psw.setOnClickListener(this)
        iv_wx_login.setOnClickListener(this)
        tv_switch_login.setOnClickListener(this)
        tv_get_verify_code.setOnClickListener(this)
        tv_user_agreement.setOnClickListener(this)
        // The login button's enabled look is recalculated only when the password or code field
        // changes, not when the phone field changes.
        et_psw_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                loginBtnClickable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        loginModel.errorLiveData.observe(this, Observer<Int> {
            // Error code 18805 shows the phone error and clears the password error, 18804 does the
            // reverse; any other code leaves both labels unchanged.
            when(it) {
                18805 -> {
                    tv_error_psd.text = ""
                    tv_error_phone.text = "手机号有误"
                }
                18804 -> {
                    tv_error_phone.text = ""
                    tv_error_psd.text = "密码错误"
                }
            }
        })
    }

    private fun loginBtnClickable() {
        // Needs at least 4 characters and a valid mobile number. The stricter 6-20 password length
        // is checked only later, in loginByPsw.
        if (et_psw_code.text.length >= 4 && AccountValidatorUtils.isMobile(et_phone.text.toString())){
            tv_login_btn.setBackgroundResource(R.drawable.login_btn_bg_red)
            tv_login_btn.isClickable = true
            tv_login_btn.setTextColor(resources.getColor(R.color.white))
        } else {
            tv_login_btn.setBackgroundResource(R.drawable.login_btn_bg_gray)
            tv_login_btn.isClickable = false
            tv_login_btn.setTextColor(resources.getColor(R.color.c_6))
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            tv_login_btn.id -> {requestPermission()}
            tv_forget_psw.id -> {
                val intent = Intent(this, ForgetPswActivity::class.java)
                // Request code 101 for the password reset screen.
                startActivityForResult(intent, 101)
            }
            iv_wx_login.id -> {loginByWeChat()}
            tv_switch_login.id -> {changeLayoutByLoginType()}
            tv_get_verify_code.id -> {
                // Asking for an SMS code goes through the image captcha first; the phone number
                // itself is checked only after the captcha passes, in sendVerifyCode.
                showImgVerifyCodeDialog(LOGIN_VERIFY_CODE)
            }
            tv_user_agreement.id -> {
                UserManager.userAgreement?.let { CommonWebViewActivity.open(this,
                    it, "用户协议") }
            }
        }
    }

    /**
     * 检测手机号码是否符合要求
     */
    fun checkPhone(): Boolean {
        // Returns true only for a non-empty number that passes AccountValidatorUtils.isMobile;
        // otherwise it shows a toast naming the problem and returns false.
        if (TextUtils.isEmpty(et_phone.text)) {
            ToastUtils.show("请输入手机号")
        } else {
            if (AccountValidatorUtils.isMobile(et_phone.text.toString())) {
                return true
            } else {
                ToastUtils.show("手机号码格式有误")
            }
        }
        return false
    }

    /**
     * 根据登录类型改变布局,登录类型 1-密码登录 2-验证码登录
     */
    private fun changeLayoutByLoginType() {
        loginType = if (loginType == LOGIN_PSW) LOGIN_VERIFY_CODE else LOGIN_PSW
        // Both fields are cleared on every switch, so text typed in one mode never carries into
        // the other.
        et_phone.setText("")
        et_psw_code.setText("")
        when(loginType) {
            LOGIN_PSW -> {
                tv_switch_login.text = getString(R.string.verify_code_login)
                tv_login_method.text = getString(R.string.psw_login)
                tv_get_verify_code.visibility = View.GONE
                et_psw_code.hint = getString(R.string.psw_code_hint2)
                // Password mode masks the input; code mode below switches to a numeric keyboard.
                et_psw_code.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                tv_forget_psw.visibility = View.VISIBLE
            }
            LOGIN_VERIFY_CODE -> {
                tv_switch_login.text = getString(R.string.psw_login)
                tv_login_method.text = getString(R.string.verify_code_login)
                tv_get_verify_code.visibility = View.VISIBLE
                et_psw_code.hint = getString(R.string.psw_code_hint1)
                et_psw_code.inputType = InputType.TYPE_CLASS_NUMBER
                tv_forget_psw.visibility = View.GONE
            }
        }
    }

    /**
     * 请求获取设备号的权限
     */
    fun requestPermission() {
        // Granted and denied both call loginNow, so login goes ahead whatever the user answers.
        AndPermission.with(this).runtime().permission(Manifest.permission.READ_PHONE_STATE)
            .onGranted(object: Action<List<String>> {
                override fun onAction(permissions: List<String>?) {
                    loginNow()
                }
            })
            .onDenied(object: Action<List<String>> {
                override fun onAction(permissions: List<String>?) {
                    loginNow()
                }
            })
            .start()
    }


    private fun loginNow() {
        when(loginType) {
            LOGIN_PSW -> {
                loginByPsw()
            }
            LOGIN_VERIFY_CODE -> {
                loginByVerifyCode()
            }
        }
    }

    /**
     * 密码登录
     */
    private fun loginByPsw() {
        if (!checkPhone()) {
            return
        }
        // Example: a 5-character password shows the toast and stops; 6 to 20 characters opens the
        // captcha dialog with LOGIN_PSW.
        if (TextUtils.isEmpty(et_psw_code.text) || et_psw_code.text.length < 6 || et_psw_code.text.length > 20) {
            ToastUtils.show("请输入正确的6-20位密码")
            return
        } else {
            showImgVerifyCodeDialog(LOGIN_PSW)
        }
    }

    /**
     * 显示图片验证码对话框
     */
    private fun showImgVerifyCodeDialog(type: Int) {
        imgVerifyCodeDialog = ImageVerifyDialog(this, type)
        imgVerifyCodeDialog.setCaptchaListener(object : ImageVerifyDialog.AbsCaptchaListener() {
            // Dismisses the dialog, then either sends the SMS code or logs in with the password.
            // The return value is passed through unchanged from the base listener.
            override fun onAccess(time: Long, type: Int) : String?{
                imgVerifyCodeDialog.dismiss()
                if (LOGIN_VERIFY_CODE == type) {
                    sendVerifyCode()
                } else if (LOGIN_PSW == type) {
                    val map = hashMapOf<String, String>()
                    map["mobile"] = et_phone.text.toString()
                    if (!TextUtils.isEmpty(et_psw_code.text)) {
                        // Only the 32-character MD5 hash of the password is put in the request;
                        // the plain text never goes into the map.
                        map["pwd"] = MD5Utils.strToMd5By32(et_psw_code.text.toString())
                    }
                    toLogin(map)
                }
                return super.onAccess(time,type)
            }
        })
        imgVerifyCodeDialog.show()
    }

    /**
     * 验证码登录
     */
    private fun loginByVerifyCode() {
        if (!checkPhone()) {
            return
        }
        // Code login skips the captcha and sends mobile and code to toLogin directly; it only
        // requires at least 4 characters.
        if (TextUtils.isEmpty(et_psw_code.text) || et_psw_code.text.length < 4) {
            ToastUtils.show("请输入正确的短信验证码")
            return
        } else {
            val map = hashMapOf<String, String>()
            map["mobile"] = et_phone.text.toString()
            map["code"] = et_psw_code.text.toString()
            toLogin(map)
        }
    }

    /**
     * 发送短信验证码
     */
    fun sendVerifyCode() {
        if (!checkPhone()) {
            return
        }

        // Disabled at once, so the button cannot be tapped again before the first tick arrives.
        tv_get_verify_code.isEnabled = false

        // Counts 60 seconds in 1-second steps. Example: with 45000 ms left the button reads
        // "45S后重新获取".
        timer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_get_verify_code.text = (millisUntilFinished / 1000).toString() + "S后重新获取"
                tv_get_verify_code.setBackgroundResource(R.drawable.verify_code_bg)
                tv_get_verify_code.isEnabled = false
            }

            override fun onFinish() {
                timerIsFinish = true
                isSendVerifyCode.set(true)
                tv_get_verify_code.isEnabled = true
                tv_get_verify_code.text = "获取验证码"
                changeGetVerifyCodeBtn()
            }
        }
        timer?.start()
        timerIsFinish = false

        // One observer serves every send: a new one would first get the last send's result.
        loginModel.sendMsg(et_phone.text.toString()).takeUnless { it.hasObservers() }?.observe(this, Observer { t ->
            if (t) {
                ToastUtils.show("发送成功")
            } else {
                // On a failed send the countdown is stopped and onFinish is called by hand, so the
                // button is re-enabled right away instead of after 60 seconds.
                timer?.cancel()
                timer?.onFinish()
            }
        })
    }

    private fun changeGetVerifyCodeBtn() {
        // Does nothing while a countdown runs. It is only called from onFinish, where
        // timerIsFinish has just been set to true.
        if (timerIsFinish) {
            // After the countdown the button stays disabled and gray unless the phone field holds
            // a valid mobile number.
            if (TextUtils.isEmpty(et_phone.text) || !AccountValidatorUtils.isMobile(et_phone.text.toString())) {
                tv_get_verify_code.setBackgroundResource(R.drawable.verify_code_bg)
                tv_get_verify_code.isEnabled = false
            } else {
                tv_get_verify_code.setBackgroundResource(R.drawable.verify_code_bg_red)
                tv_get_verify_code.isEnabled = true
            }
        }
    }

    fun toLogin(map: Map<String, String>) {
        // An observer is attached only if the returned LiveData has none yet, so repeated login
        // attempts on the same LiveData do not stack handlers. A null UserVo is ignored, and the
        // screen stays open.
        loginModel.getUser(map).takeUnless { it.hasObservers() }?.observe(this, Observer<UserVo> { vo ->
            if (vo != null) {
                UserManager.saveUserInfo(vo)
                AppLog.setUserUniqueID(vo.user_id.toString())
                setResultFinish()
            }
        })
    }

    /**
     * 更新登录状态
     */
    fun toLoginByWx(map: MutableMap<String, String>) {
        // The loading dialog from loginByWeChat is dismissed on any result. Only a non-null user
        // also sends the userLoginEvent tracking call, which password and code login do not send.
        loginModel.loginWxLiveData(map).takeUnless { it.hasObservers() }?.observe(this, Observer { t ->
            dismissLoadDialog()
            if (t != null) {
                BuryingPointConstantUtils.userLoginEvent(t.user_id.toString())
                UserManager.saveUserInfo(t)
                AppLog.setUserUniqueID(t.user_id.toString())
                setResultFinish()
            }
        })
    }

    private fun setResultFinish() {
        quit()
    }

    private fun quit() {
        hideInputMethod(et_psw_code)
        // The keyboard is hidden before finishing; the caller gets RESULT_OK with no data.
        setResult(RESULT_OK)
        finish()
    }


    /**
     * 微信授权登录
     */
    private fun loginByWeChat() {
        // The loading dialog cannot be cancelled by the user. Every callback except onStart
        // dismisses it.
        showLoadDialog(null, false)
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: MutableMap<String, String>?) {
                dismissLoadDialog()
                // The first dialog is swapped for a "logging in" one, which stays up until
                // toLoginByWx gets a result.
                showLoadDialog("正在登陆, 请稍候", false)
                if (map != null) {
                    toLoginByWx(map)
                }
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                dismissLoadDialog()
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                dismissLoadDialog()
                ToastUtils.show("授权失败")
            }

            override fun onStart(platform: SHARE_MEDIA?) {

            }
        })
    }

    private fun getRegisterDialogConfig() {
        loginModel.registerDialogData().observe(this, Observer<RegisterDialogData?> { data ->
            registerDialogData = data?.data
        })
    }

    /**
     * 关闭软键盘
     */
    private fun hideInputMethod(editText: EditText?) {
        if (editText != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard through the field's window token, then drops focus so it does not
            // reopen.
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
            editText.clearFocus()
        }
    }




    override fun loadData() {
    }

    override fun onDestroy() {
        // Cancelled here so that no tick or onFinish touches views after the activity is
        // destroyed.
        timer?.cancel()
        super.onDestroy()
    }
}
