/*
 * Keeps a map from ad key names to ad placement ids and configures the third-party ad SDK. The map
 * is filled lazily: the first lookup triggers loadAdPlaceIdConfig, which reads a cached JSON list
 * from the app's external storage and then always asks the server for a fresh list. The network
 * reply replaces the whole map and rewrites the cache file. initSdk is independent of the map; it
 * sets the SDK's debug mode, channel, third-party app id and user details, and swallows any
 * exception.
 */
package com.quatetra.module_base.manager.ad

import android.content.Context

import com.emar.sspsdk.sdk.SdkManager
import com.quatetra.module_base.BaseManager
import com.quatetra.module_base.SdkAccount
import com.quatetra.module_base.retrofit.RetrofitRequest
import com.quatetra.module_base.retrofit.Subscriber
import com.quatetra.module_base.utils.AppUtils
import com.quatetra.module_base.utils.CommonSharedUtils
import com.quatetra.module_base.utils.FileUtils
import com.quatetra.module_base.utils.LogUtils
import com.quatetra.module_base.utils.SdcardUtil
import com.quatetra.module_base.utils.StringUtils

import kotlin.LazyThreadSafetyMode

/**
 * Singleton; the private constructor forces callers through instance.
 */
class AppAdManger private constructor() {

    private val TAG="AppAdManger"

    companion object {

        private var AD_CONFIG_FILE = "ad_config_file.txt"

        /**
         * Built once on first access, with synchronized lazy initialisation so concurrent first
         * calls share one object.
         */
        val instance: AppAdManger by lazy (mode=LazyThreadSafetyMode.SYNCHRONIZED){
            AppAdManger()
        }

    }

    /**
     * 广告位置id
     */
    private var adPlaceMap: HashMap<String, String> = hashMapOf()

    /**
     * If the map is empty, this call starts loading and returns "" even when the local file fills
     * the map right away; only later calls see loaded ids. A key absent from the map also yields
     * "".
     */
    fun getAdPlaceId(adKey: String): String {
        val adPlaceId = if (!adPlaceMap.isNullOrEmpty()) adPlaceMap[adKey] else {
            loadAdPlaceIdConfig()
            ""
        }
        return if (StringUtils.isEmpty(adPlaceId)) "" else adPlaceId!!
    }

    /**
     * Does nothing once the map has entries; otherwise a readable cache fills the map at once, and
     * the network refresh is sent either way.
     */
    fun loadAdPlaceIdConfig() {
        if (adPlaceMap.isNullOrEmpty()) {
            val list = getConfigFromLocal()
            if (list.isNullOrEmpty()) {
                getConfigFromNet()
            } else {
                // If two entries share an adName, associate keeps the later adId.
                adPlaceMap = list.associate { it.adName to it.adId } as HashMap<String, String>
                getConfigFromNet()
            }
        }
    }

    private fun getConfigFromLocal(): List<AdConfigVo>? {
        // A null read result skips parsing and returns null, so loadAdPlaceIdConfig falls back to
        // the network alone.
        val configJson = FileUtils.readFileToString(SdcardUtil.getAppDefaultExternalPath(BaseManager.getApplicationContext(), AD_CONFIG_FILE))
        return if (configJson != null) {
            StringUtils.stringToList(configJson, AdConfigVo::class.java)
        } else null
    }

    private fun getConfigFromNet() {
        LogUtils.d(TAG,"====getConfigFromNet() adPlaceMap:$adPlaceMap")
        RetrofitRequest.sendPostRequest("/setting/getAdDataList", null
            , object : Subscriber<List<AdConfigVo>>() {
                override fun onResult(data: List<AdConfigVo>?) {
                    LogUtils.d(TAG,"广告配置返回结果~~~")
                    // A null reply leaves both the current map and the cache file untouched; a
                    // non-null reply overwrites both.
                    if (data != null) {
                    	println(data)
                    	adPlaceMap = data.associate { it.adName to it.adId } as HashMap<String, String>
                    	FileUtils.writeStringToFile(SdcardUtil.getAppDefaultExternalPath(BaseManager.getApplicationContext(), AD_CONFIG_FILE), StringUtils.objectToJsonString(data))
                    }
                }
            }
        )
    }

    fun initSdk(context: Context) {
        try {
            //初始化广告sdk
            if (AppUtils.isApkInDebug(context)) {
                // Debug builds take the debug-API flag from the stored "msspServerSwitch"
                // preference, defaulting to false; release builds use BaseManager.isDebug().
                val msspServerSwitch = CommonSharedUtils.getBoolean(context, "msspServerSwitch", false)
                SdkManager.getInstance().setDebugApi(msspServerSwitch)
            } else {
                SdkManager.getInstance().setDebugApi(BaseManager.isDebug())
            }
            SdkManager.getInstance().setIsOpenLog(true)
            // The app channel is passed only when the current user has a registerChannel;
            // otherwise the SDK gets null.
            val channel = if (BaseManager.getIUser()?.registerChannel!=null)  AppUtils.getAppChannel()  else  null
            val thirdParty = hashMapOf<String, String>(
                Pair("tt", SdkAccount.MSSP_TT_APP_ID)
            )
            SdkManager.getInstance().initSdkInfo (
                context,
                SdkAccount.MSSP_KEY,
                SdkAccount.MSSP_APP_ID,
                channel,
                thirdParty
            )
            //用户信息
            if (BaseManager.getIUser() != null) {
                SdkManager.getInstance().saveUserAge(BaseManager.getIUser()?.userBirthday)
                SdkManager.getInstance().saveUserGender(BaseManager.getIUser()?.userSex)
                SdkManager.getInstance().saveUserId(BaseManager.getIUser()?.userId)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
