// Stand-in for the com.emar ad SDK's SdkManager: keeps the init values and the user's details the
// app hands over and logs them; no ad account is contacted and nothing is paid out.
package com.emar.sspsdk.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class SdkManager {
    private static final String TAG = "EmarSdkManager";
    private static final SdkManager INSTANCE = new SdkManager();

    private boolean debugApi;
    private boolean openLog;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** true: the ad service's test server. */
    public void setDebugApi(boolean debugApi) {
        this.debugApi = debugApi;
    }

    public void setIsOpenLog(boolean openLog) {
        this.openLog = openLog;
    }

    public void initSdkInfo(Context context, String appKey, String appId, String channel, Map<String, String> thirdPartyIds) {
        log("initSdkInfo appId=" + appId + " channel=" + channel + " thirdParty=" + thirdPartyIds + " debugApi=" + debugApi);
    }

    public void saveUserAge(String birthday) {
        log("saveUserAge " + birthday);
    }

    public void saveUserGender(String gender) {
        log("saveUserGender " + gender);
    }

    public void saveUserId(String userId) {
        log("saveUserId " + userId);
    }

    private void log(String msg) {
        if (openLog) {
            Log.d(TAG, msg);
        }
    }
}
