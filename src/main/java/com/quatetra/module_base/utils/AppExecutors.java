package com.quatetra.module_base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the app's threads.
 */
public class AppExecutors {
    private static final AppExecutors instance = new AppExecutors();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppExecutors getInstance() {
        return instance;
    }

    /** Posts the runnable to the main thread. */
    public void executeInMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
