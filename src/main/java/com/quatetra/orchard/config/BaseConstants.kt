package com.quatetra.orchard.config

import com.quatetra.module_base.BaseManager
import com.quatetra.module_base.callback.IBaseCallBack
import com.quatetra.module_base.callback.IUser
import com.quatetra.orchard.BuildConfig
import com.quatetra.orchard.GameApplication
import com.quatetra.orchard.login.UserManager
import java.io.InputStreamReader
import java.util.Properties

/**
 * The app's settings, read from assets/app.properties by [init]. The system property
 * "orchard.server" overrides SERVER_URL; page addresses given as paths are on that server.
 */
object BaseConstants {
    private const val SETTINGS_FILE = "app.properties"

    /** The app server's address, ending in "/". */
    var SERVER_URL = ""
        private set

    /** The game's H5 page, shown by GameActivity. */
    var GAME_URL = ""
        private set

    /** 用户协议 */
    var USER_AGREEMENT = ""
        private set

    /** 隐私政策 */
    var USER_PRIVACY = ""
        private set

    /** 《“云账户”费用结算服务协议》 */
    var CLOUD_AGREEMENT = ""
        private set

    /**
     * Reads the settings and hands module_base the app's context, the server address, the debug
     * flag and the user callback.
     */
    @JvmStatic
    fun init() {
        val app = GameApplication.getApplication()
        val properties = Properties()
        InputStreamReader(app.assets.open(SETTINGS_FILE), Charsets.UTF_8).use { properties.load(it) }

        val server = System.getProperty("orchard.server")?.takeIf { it.isNotBlank() }
            ?: properties.getProperty("SERVER_URL", "")
        SERVER_URL = if (server.endsWith("/")) server else "$server/"
        GAME_URL = page(properties, "GAME_URL")
        USER_AGREEMENT = page(properties, "USER_AGREEMENT")
        USER_PRIVACY = page(properties, "USER_PRIVACY")
        CLOUD_AGREEMENT = page(properties, "CLOUD_AGREEMENT")

        BaseManager.init(app, SERVER_URL, BuildConfig.DEBUG, object : IBaseCallBack {
            override fun getUserInfo(): IUser = UserManager.getUserInfo()

            override fun getToken(): String = UserManager.getToken()
        })
    }

    /** A full address as it is; a path as a page on the server. */
    private fun page(properties: Properties, key: String): String {
        val value = properties.getProperty(key, "")
        return if (value.startsWith("http://") || value.startsWith("https://")) value
        else SERVER_URL + value.removePrefix("/")
    }
}
