package com.quatetra.orchard.login

import android.content.Context
import com.google.gson.Gson
import com.quatetra.orchard.GameApplication
import com.quatetra.orchard.config.BaseConstants
import com.quatetra.orchard.login.ui.login.vo.UserVo

/**
 * The logged-in user, kept as JSON in SharedPreferences.
 */
object UserManager {
    private const val SP_NAME = "user_info"
    private const val KEY_USER = "user"

    /** 用户协议 page URL */
    val userAgreement: String?
        get() = BaseConstants.USER_AGREEMENT

    /** 隐私政策 page URL */
    val userPrivacy: String?
        get() = BaseConstants.USER_PRIVACY

    private fun sp() = GameApplication.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun isLogin(): Boolean = getUserInfo().isLogin

    /** The saved user; an empty UserVo (no token) when nobody is logged in. */
    fun getUserInfo(): UserVo {
        val json = sp().getString(KEY_USER, null) ?: return UserVo()
        return Gson().fromJson(json, UserVo::class.java) ?: UserVo()
    }

    fun saveUserInfo(vo: UserVo) {
        sp().edit().putString(KEY_USER, Gson().toJson(vo)).apply()
    }

    fun getToken(): String = getUserInfo().token ?: ""
}
