// Stand-in for the Tencent X5 (TBS) SDK's QbSdk: no X5 core is downloaded or loaded; the app
// renders with the system WebView, so both init calls report the core ready and X5 not in use.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class QbSdk {
    private static final String TAG = "QbSdk";

    /** Told when the core and the view have been set up. */
    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param isX5Core true when the X5 core is in use; always false here */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        Log.d(TAG, "initTbsSettings " + settings);
    }

    public static void setDownloadWithoutWifi(boolean withoutWifi) {
        Log.d(TAG, "setDownloadWithoutWifi " + withoutWifi);
    }

    /** Nothing is downloaded or installed, so the listener is never called. */
    public static void setTbsListener(TbsListener listener) {
    }

    public static void preInit(Context context, PreInitCallback callback) {
        reportReady(callback);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        reportReady(callback);
    }

    private static void reportReady(final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
