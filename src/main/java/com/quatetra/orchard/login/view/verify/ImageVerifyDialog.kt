package com.quatetra.orchard.login.view.verify

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.quatetra.module_base.utils.ToastUtils
import com.quatetra.orchard.R
import kotlin.random.Random

/**
 * 图片验证码对话框: shows a random code to type. A correct entry calls the listener's onAccess with the
 * time taken (ms) and the [type] it was opened with; a wrong one shows a new code.
 */
class ImageVerifyDialog(context: Context, private val type: Int) : Dialog(context) {

    /** Verification callback; onAccess runs once the typed code matches. */
    abstract class AbsCaptchaListener {
        open fun onAccess(time: Long, type: Int): String? = null
    }

    private var listener: AbsCaptchaListener? = null
    private var code = ""
    private var startTime = 0L

    fun setCaptchaListener(listener: AbsCaptchaListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_image_verify)
        val tvCode = findViewById<TextView>(R.id.tv_verify_code)
        val etCode = findViewById<EditText>(R.id.et_verify_code)
        tvCode.setOnClickListener { newCode() }
        findViewById<TextView>(R.id.tv_verify_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_verify_confirm).setOnClickListener {
            if (etCode.text.toString().trim().equals(code, ignoreCase = true)) {
                listener?.onAccess(SystemClock.elapsedRealtime() - startTime, type)
            } else {
                ToastUtils.show("验证码错误，请重新输入")
                newCode()
            }
        }
        startTime = SystemClock.elapsedRealtime()
        newCode()
    }

    /** Draws a new 4-character code and clears the input. */
    private fun newCode() {
        code = (1..4).map { CHARS[Random.nextInt(CHARS.length)] }.joinToString("")
        findViewById<TextView>(R.id.tv_verify_code).text = code
        findViewById<EditText>(R.id.et_verify_code).setText("")
    }

    companion object {
        /** Letters and digits without the look-alikes 0/O, 1/I/L. */
        private const val CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ"
    }
}
