/*
 * Reads boolean settings from the private "common_shared" preferences file and returns defValue
 * when the key is absent.
 */
package com.quatetra.module_base.utils;

import android.content.Context;

/**
 * The app's common settings in shared preferences.
 */
public class CommonSharedUtils {
    private static final String FILE_NAME = "common_shared";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
