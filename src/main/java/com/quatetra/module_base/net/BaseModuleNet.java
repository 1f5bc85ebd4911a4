package com.quatetra.module_base.net;

import com.quatetra.module_base.retrofit.RetrofitRequest;
import com.quatetra.module_base.retrofit.Subscriber;
import com.quatetra.module_base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The base module's own reports to the app server.
 */
public class BaseModuleNet {
    private static final String TAG = "BaseModuleNet";

    /**
     * Reports an ad event to the server.
     *
     * @param type 1: the ad was shown, 2: the ad was clicked
     */
    public static void reportAdOperational(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        RetrofitRequest.sendPostRequest("/ad/report/operational", params, new Subscriber<Object>() {
            @Override
            public void onResult(Object o) {
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                // A lost report is not the user's concern, so nothing is shown.
                LogUtils.w(TAG, "reportAdOperational failed, code:" + code + " msg:" + msg);
            }
        });
    }
}
