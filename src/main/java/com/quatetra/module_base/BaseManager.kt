package com.quatetra.module_base

import android.content.Context
import com.quatetra.module_base.callback.IBaseCallBack
import com.quatetra.module_base.callback.IUser
import com.quatetra.module_base.manager.ad.AppAdManger
import com.quatetra.module_base.third.UmInitAndPushHelper

/**
 * Holds what the app hands the base module (its context, the server address, the debug flag and
 * the user callback) and starts the module's services in [bind].
 */
object BaseManager {

    private lateinit var context: Context

    /** The application context. */
    @get:JvmName("applicationContextProperty")
    val applicationContext: Context
        get() = context

    /** The app server's base address, ending in "/". */
    @JvmStatic
    var serverUrl: String = ""
        private set

    private var debug = false

    /** The app's user callback; null until the app sets it. */
    var callBack: IBaseCallBack? = null

    private val umInitAndPushHelper = UmInitAndPushHelper()

    /**
     * Called by the app once, before any request: its context, server address, debug flag and
     * user callback.
     */
    @JvmStatic
    fun init(context: Context, serverUrl: String, debug: Boolean, callBack: IBaseCallBack) {
        this.context = context.applicationContext ?: context
        this.serverUrl = serverUrl
        this.debug = debug
        this.callBack = callBack
    }

    @JvmStatic
    fun getApplicationContext(): Context = context

    @JvmStatic
    fun isDebug(): Boolean = debug

    /** The logged-in user; null when nobody is logged in. */
    @JvmStatic
    fun getIUser(): IUser? = callBack?.getUserInfo()?.takeIf { it.isLogin }

    fun getUmInitAndPushHelper(): UmInitAndPushHelper = umInitAndPushHelper

    /**
     * Starts the module's services: the ad SDK and its ad-place config, and push.
     */
    fun bind() {
        AppAdManger.instance.initSdk(context)
        AppAdManger.instance.loadAdPlaceIdConfig()
        umInitAndPushHelper.init(context)
    }
}
