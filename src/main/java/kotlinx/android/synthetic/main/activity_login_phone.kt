// Stands in for the view properties that Kotlin Android Extensions generated for activity_login_phone.
package kotlinx.android.synthetic.main.activity_login_phone

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.quatetra.orchard.R

/**
 * Each property runs findViewById on every read and keeps nothing, so it only finds the view once
 * the activity's content holding that id has been set.
 */
val Activity.tv_login_method: TextView get() = findViewById(R.id.tv_login_method)
val Activity.et_phone: EditText get() = findViewById(R.id.et_phone)
val Activity.tv_error_phone: TextView get() = findViewById(R.id.tv_error_phone)
/**
 * The same field takes the password in password mode and the SMS code in code mode, as LoginTest
 * fills it for both.
 */
val Activity.et_psw_code: EditText get() = findViewById(R.id.et_psw_code)
val Activity.tv_get_verify_code: TextView get() = findViewById(R.id.tv_get_verify_code)
val Activity.tv_error_psd: TextView get() = findViewById(R.id.tv_error_psd)
val Activity.tv_forget_psw: TextView get() = findViewById(R.id.tv_forget_psw)
/**
 * A click toggles between password and SMS-code login; two clicks return to the mode the screen
 * opened in.
 */
val Activity.tv_switch_login: TextView get() = findViewById(R.id.tv_switch_login)
val Activity.tv_login_btn: TextView get() = findViewById(R.id.tv_login_btn)
val Activity.iv_wx_login: ImageView get() = findViewById(R.id.iv_wx_login)
val Activity.tv_user_agreement: TextView get() = findViewById(R.id.tv_user_agreement)
