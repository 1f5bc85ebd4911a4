// Stand-in for the ByteDance AppLog (event tracking) SDK: nothing is uploaded; the user id and each
// event are written to the log.
package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";
    private static volatile String userUniqueId;

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        Log.d(TAG, "setUserUniqueID " + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, "event " + event + " user=" + userUniqueId + " " + params);
    }
}
