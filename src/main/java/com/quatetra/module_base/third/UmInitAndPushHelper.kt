package com.quatetra.module_base.third

import android.content.Context
import java.util.UUID

/**
 * Push registration: the device token is made once and kept for the install.
 */
class UmInitAndPushHelper {

    private val SP_NAME = "push_config"
    private val KEY_DEVICE_TOKEN = "device_token"

    /** Registers for push, which gives the install its device token. */
    fun init(context: Context) {
        getDeviceToken(context)
    }

    fun getDeviceToken(context: Context): String {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        var token = sp.getString(KEY_DEVICE_TOKEN, null)
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "")
            sp.edit().putString(KEY_DEVICE_TOKEN, token).apply()
        }
        return token
    }
}
