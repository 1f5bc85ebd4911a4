/*
 * Runs a two-step password reset. Next checks the phone number and a code of at least four
 * characters, saves both and asks LoginModel to verify; an answer of 1 swaps the step1 layout for
 * step2, where confirm sends the saved phone and code with the new password. Sending a code starts
 * a 60-second CountDownTimer that keeps the button disabled, and a failed send reported through
 * emsLiveData ends it early.
 */
package com.quatetra.orchard.login.ui.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.quatetra.module_base.base.BaseActivity
import com.quatetra.module_base.utils.ToastUtils
import com.quatetra.orchard.R
import com.quatetra.orchard.login.util.AccountValidatorUtils

/**
 * 找回密码: first the phone and its SMS code, then the new password. forgetPwdLiveData answers 1 when
 * the code passed, 0 when the password changed, a String (the error) otherwise.
 */
class ForgetPswActivity : BaseActivity() {
    private lateinit var loginModel: LoginModel
    /**
     * Held so that a failed send can stop the running countdown.
     */
    private var timer: CountDownTimer? = null
    /**
     * phone and code are saved at verification, so the confirm step sends what was verified even
     * if the fields are edited afterwards.
     */
    private var phone = ""
    private var code = ""

    private val etPhone by lazy { findViewById<EditText>(R.id.et_forget_phone) }
    private val etCode by lazy { findViewById<EditText>(R.id.et_forget_code) }
    private val etNewPsw by lazy { findViewById<EditText>(R.id.et_forget_new_psw) }
    private val tvGetCode by lazy { findViewById<TextView>(R.id.tv_forget_get_code) }
    private val tvError by lazy { findViewById<TextView>(R.id.tv_forget_error) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_psw)
        initNormalTitleBar()
        loginModel = ViewModelProvider(this).get(LoginModel::class.java)
        initListener()
    }

    override fun initListener() {
        tvGetCode.setOnClickListener { sendCode() }
        findViewById<View>(R.id.tv_forget_next).setOnClickListener {
            if (!checkPhone()) return@setOnClickListener
            // Only the length is checked here; the model's answer decides whether the code is
            // correct.
            if (etCode.text.length < 4) {
                ToastUtils.show("请输入正确的短信验证码")
                return@setOnClickListener
            }
            phone = etPhone.text.toString()
            code = etCode.text.toString()
            tvError.text = ""
            // A null password marks this request as the verification step.
            loginModel.getForgetPwdDataFromNet(phone, null, code)
        }
        findViewById<View>(R.id.tv_forget_confirm).setOnClickListener {
            val psw = etNewPsw.text.toString()
            if (psw.length < 6 || psw.length > 20) {
                ToastUtils.show("请输入正确的6-20位密码")
                return@setOnClickListener
            }
            tvError.text = ""
            loginModel.getForgetPwdDataFromNet(phone, psw, code)
        }
        loginModel.emsLiveData.observe(this, Observer { t ->
            if (t) {
                ToastUtils.show("发送成功")
            } else {
                // cancel stops the ticks without calling onFinish, so onFinish is called directly
                // to re-enable the button and restore its text.
                timer?.cancel()
                timer?.onFinish()
            }
        })
        loginModel.forgetPwdLiveData.observe(this, Observer {
            when (it) {
                1 -> {
                    // 验证码通过: 输入新密码
                    findViewById<View>(R.id.ll_forget_step1).visibility = View.GONE
                    findViewById<View>(R.id.ll_forget_step2).visibility = View.VISIBLE
                }
                0 -> {
                    ToastUtils.show("密码修改成功")
                    // RESULT_OK tells the calling screen that the password was changed.
                    setResult(RESULT_OK)
                    finish()
                }
                else -> tvError.text = it as? String ?: "请求失败，请重试"
            }
        })
    }

    private fun checkPhone(): Boolean {
        if (AccountValidatorUtils.isMobile(etPhone.text.toString())) return true
        ToastUtils.show("手机号码格式有误")
        return false
    }

    /** 发送短信验证码, then 60 s before it can be sent again */
    private fun sendCode() {
        if (!checkPhone()) return
        // The button stays disabled until onFinish, so a second tap cannot start a second timer.
        tvGetCode.isEnabled = false
        timer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division of the time left: 59400 ms shows 59.
                tvGetCode.text = (millisUntilFinished / 1000).toString() + "S后重新获取"
            }

            override fun onFinish() {
                tvGetCode.isEnabled = true
                tvGetCode.text = "获取验证码"
            }
        }
        timer?.start()
        // The request goes out after the countdown has started, so the button is already locked
        // while the send is pending.
        loginModel.sendMsg(etPhone.text.toString())
    }
}
