/*
 * Tests the login flow. WeChat login on LoginWxActivity needs the agreement ticked and
 * READ_PHONE_STATE granted before it posts, and its agreement and privacy links open their pages.
 * LoginPhoneActivity has password and SMS modes: it checks the phone number and password locally,
 * runs an image code check before a password login or an SMS send, and shows server errors under
 * the field they concern. The forgotten-password screen has two steps, and LoginModel fills
 * LiveData. A successful login stores the token and user, then opens the game from WeChat login or
 * finishes with RESULT_OK from phone login.
 */
package com.quatetra.orchard

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.quatetra.module_base.BaseManager
import com.quatetra.module_base.ui.CommonWebViewActivity
import com.quatetra.orchard.login.UserManager
import com.quatetra.orchard.login.ui.login.ForgetPswActivity
import com.quatetra.orchard.login.ui.login.LoginModel
import com.quatetra.orchard.login.ui.login.LoginPhoneActivity
import com.quatetra.orchard.login.ui.login.LoginWxActivity
import com.quatetra.orchard.login.view.verify.ImageVerifyDialog
import com.quatetra.orchard.ui.mine.UserActivity
import com.quatetra.orchard.ui.splash.GameActivity
import com.yanzhenjie.permission.bridge.BridgeActivity
import kotlinx.android.synthetic.main.activity_login_phone.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URLDecoder
import java.time.Duration

class LoginTest : ServerTest() {
    private val phone = "13800138000"
    private val user = """{"user_id":5,"token":"tk","nickname":"果园用户"}"""
    /**
     * The well-known MD5 hex of 123456; both password login and the new password send this hash
     * instead of the typed text.
     */
    private val md5Of123456 = "e10adc3949ba59abbe56e057f20f883e"

    /**
     * Grants the permission that WeChat login and the phone screen wait for.
     */
    private fun grant() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The next request's path and its decoded form fields. */
    private fun sent() = request().let { setOf(it.path) + URLDecoder.decode(it.body.readUtf8(), "UTF-8").split("&") }

    private fun opened(a: Activity) = shadowOf(a).nextStartedActivity

    private fun phoneScreen(): LoginPhoneActivity {
        grant()
        // Answers the register reward config request the phone screen sends when it opens.
        reply("""{"data":{}}""")
        val a = Robolectric.buildActivity(LoginPhoneActivity::class.java).setup().get()
        settle()
        assertEquals("/v1/newRegister/getRegisterRewardConfig", request().path)
        return a
    }

    /** Types the code that the image check shows and confirms it. */
    private fun passImageCheck(typed: String? = null) {
        val d = ShadowDialog.getLatestDialog() as ImageVerifyDialog
        // With no argument the code shown on the dialog is typed, so the check passes; any other
        // string fails.
        d.findViewById<EditText>(R.id.et_verify_code).setText(typed ?: d.findViewById<TextView>(R.id.tv_verify_code).text)
        d.findViewById<View>(R.id.tv_verify_confirm).performClick()
        settle()
    }

    private fun loginClick(a: LoginPhoneActivity) {
        a.tv_login_btn.performClick()
        settle()
    }

    @Test
    fun weChatLoginNeedsTheAgreementThenSignsInAndOpensTheGame() {
        assertNull(BaseManager.getIUser())
        val a = Robolectric.buildActivity(LoginWxActivity::class.java).setup().get()
        val wx = a.findViewById<View>(R.id.ll_wx_login)
        wx.performClick()
        settle()
        assertEquals("请阅读并勾选同意《用户协议》和《隐私政策》", toast())
        // Without the agreement ticked, nothing is sent.
        assertEquals(0, server.requestCount)

        a.findViewById<CheckBox>(R.id.login_check).isChecked = true
        wx.performClick()
        settle()
        val ask = opened(a)
        // Without the permission, the tap only asks for it through the permission library's
        // BridgeActivity, still sending nothing.
        assertEquals(BridgeActivity::class.java.name, ask.component!!.className)
        assertArrayEquals(arrayOf(Manifest.permission.READ_PHONE_STATE), ask.getStringArrayExtra("KEY_PERMISSIONS"))
        assertEquals(0, server.requestCount)
        grant()
        reply(1, "登录失败", "null")
        wx.performClick()
        settle()
        request()
        // A failed login keeps the screen open.
        assertFalse(a.isFinishing)
        reply(user)
        wx.performClick()
        settle()
        val s = sent()
        // WeChat login posts type 0 and an openid field.
        assertTrue(s.containsAll(setOf("/login/v1/weixin", "type=0")) && s.any { it.startsWith("openid=") })
        assertEquals("tk", UserManager.getToken())
        assertEquals("5", BaseManager.getIUser()!!.userId)
        assertEquals(GameActivity::class.java.name, opened(a).component!!.className)
        // The game is the only screen opened.
        assertNull(opened(a))
        assertTrue(a.isFinishing)
        // No real name bound yet: the user centre shows the nickname.
        val centre = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        assertEquals("果园用户", centre.findViewById<TextView>(R.id.user_name).text.toString())
    }

    @Test
    fun agreementAndPrivacyLinksOpenTheirPages() {
        val a = Robolectric.buildActivity(LoginWxActivity::class.java).setup().get()
        // The links are siblings of the checkbox; child 2 opens the agreement and child 4 the
        // privacy page.
        val links = a.findViewById<View>(R.id.login_check).parent as ViewGroup
        links.getChildAt(4).performClick()
        assertEquals(server.url("/page/privacy.html").toString(), opened(a).getStringExtra("url"))
        links.getChildAt(2).performClick()
        val page = Robolectric.buildActivity(CommonWebViewActivity::class.java, opened(a)).setup().get()
        assertEquals("用户协议", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(server.url("/page/agreement.html").toString(),
            shadowOf(page.findViewById<android.webkit.WebView>(R.id.common_web_view)).lastLoadedUrl)
    }

    @Test
    fun passwordLoginChecksFieldsAndImageCodeAndShowsServerErrors() {
        val a = phoneScreen()
        // Password mode hides the get-code button.
        a.tv_switch_login.performClick()
        assertEquals(a.getString(R.string.psw_login), a.tv_login_method.text.toString())
        assertEquals(View.GONE, a.tv_get_verify_code.visibility)
        loginClick(a)
        // The local checks run in order: an empty phone, a 7-digit phone, and a 5-character
        // password, which falls below the 6 to 20 range.
        assertEquals("请输入手机号", toast())
        a.et_phone.setText("1380013")
        loginClick(a)
        assertEquals("手机号码格式有误", toast())
        a.et_phone.setText(phone)
        a.et_psw_code.setText("12345")
        loginClick(a)
        assertEquals("请输入正确的6-20位密码", toast())

        a.et_psw_code.setText("123456")
        loginClick(a)
        passImageCheck("1111")
        // A wrong image code gives a toast and sends nothing; the single request counted is the
        // config request from opening the screen.
        assertEquals("验证码错误，请重新输入", toast())
        assertEquals(1, server.requestCount)
        reply(18804, "密码错误", "null")
        passImageCheck()
        assertEquals(setOf("/login/v1/phone", "mobile=$phone", "pwd=$md5Of123456"), sent())
        // Code 18804 puts the message under the password field.
        assertEquals("密码错误", a.tv_error_psd.text.toString())
        reply(18805, "手机号有误", "null")
        loginClick(a)
        passImageCheck()
        request()
        assertEquals("手机号有误", a.tv_error_phone.text.toString())
        // Code 18805 puts it under the phone field and clears the password error.
        assertEquals("", a.tv_error_psd.text.toString())

        reply(user)
        loginClick(a)
        passImageCheck()
        request()
        assertEquals("tk", UserManager.getToken())
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test
    fun smsLoginSendsTheCodeCountsDownAndAFailedSendEndsTheCountdown() {
        val a = phoneScreen()
        val get = a.tv_get_verify_code
        a.et_phone.setText(phone)
        reply("\"ok\"")
        get.performClick()
        passImageCheck()
        assertEquals(setOf("/login/v1/verification", "phone=$phone"), sent())
        assertEquals("发送成功", toast())
        // The countdown starts at 60 seconds and may already have ticked once, so 60 or 59 is
        // accepted.
        assertTrue(get.text.matches(Regex("(60|59)S后重新获取")))
        assertFalse(get.isEnabled)
        // After 60 seconds the button is reset and enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("获取验证码", get.text.toString())
        assertTrue(get.isEnabled)

        reply(1, "发送失败", "null")
        get.performClick()
        passImageCheck()
        request()
        // A failed send resets the button right away instead of counting down.
        assertEquals("获取验证码", get.text.toString())
        assertTrue(get.isEnabled)

        a.et_psw_code.setText("1234")
        reply(user)
        loginClick(a)
        // SMS login sends the code in place of pwd and opens no image check.
        assertEquals(setOf("/login/v1/phone", "mobile=$phone", "code=1234"), sent())
        assertTrue(UserManager.isLogin())
        assertTrue(a.isFinishing)
    }

    @Test
    fun switchingBackAndForgottenPasswordCodeThenNewPassword() {
        val a = phoneScreen()
        a.tv_switch_login.performClick()
        // Switching twice returns to SMS mode, where the get-code button shows and the forgot link
        // is hidden.
        a.tv_switch_login.performClick()
        assertEquals(View.VISIBLE, a.tv_get_verify_code.visibility)
        assertEquals(View.GONE, a.tv_forget_psw.visibility)
        // performClick still runs the hidden link's handler, which opens ForgetPswActivity.
        a.tv_forget_psw.performClick()
        val f = Robolectric.buildActivity(ForgetPswActivity::class.java, opened(a)).setup().get()
        val error = f.findViewById<TextView>(R.id.tv_forget_error)
        f.findViewById<EditText>(R.id.et_forget_phone).setText(phone)
        f.findViewById<EditText>(R.id.et_forget_code).setText("1234")
        reply(1, "验证码错误", "null")
        f.findViewById<View>(R.id.tv_forget_next).performClick()
        settle()
        // Step one posts the phone and code to retrievePwd, and a refusal is shown in the error
        // text.
        assertEquals(setOf("/login/v1/retrievePwd", "mobile=$phone", "code=1234"), sent())
        assertEquals("验证码错误", error.text.toString())
        reply("null")
        f.findViewById<View>(R.id.tv_forget_next).performClick()
        settle()
        request()
        // Once the code is accepted, the second step, for the new password, is shown.
        assertEquals(View.VISIBLE, f.findViewById<View>(R.id.ll_forget_step2).visibility)

        f.findViewById<EditText>(R.id.et_forget_new_psw).setText("123456")
        reply("null")
        f.findViewById<View>(R.id.tv_forget_confirm).performClick()
        settle()
        // Step two posts to the same path, adding the new password as its MD5 hash.
        assertEquals(setOf("/login/v1/retrievePwd", "mobile=$phone", "code=1234", "newPwd=$md5Of123456"), sent())
        assertEquals("密码修改成功", toast())
        assertTrue(f.isFinishing)
    }

    @Test
    fun loginModelHandsWithdrawRecordsAndRegisterConfigToItsLiveData() {
        val m = LoginModel()
        reply("""[{"rmb":"1"},{"rmb":"2"}]""")
        // getRewards returns LiveData that gets its value only once the response has been handled.
        val records = m.getRewards()
        settle()
        assertEquals("/login/v1/query/withdraw/record", request().path)
        assertEquals(2, records.value!!.size)
        reply("""{"data":{}}""")
        val config = m.registerDialogData()
        settle()
        request()
        assertNotNull(config.value!!.data)
    }
}
