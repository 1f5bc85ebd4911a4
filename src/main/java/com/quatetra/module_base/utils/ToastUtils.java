package com.quatetra.module_base.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.quatetra.module_base.BaseManager;

/**
 * Short toasts on the application context; callers on other threads are moved to the main thread.
 */
public class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        showToast(msg, false);
    }

    /** A short toast in the middle of the screen. */
    public static void showCenterToastShort(String msg) {
        showToast(msg, true);
    }

    private static void showToast(String msg, boolean center) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showToast(msg, center));
            return;
        }
        Toast toast = Toast.makeText(BaseManager.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
