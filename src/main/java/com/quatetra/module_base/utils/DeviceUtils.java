/*
 * Reads the running app's version code and name from its own PackageInfo. A failed lookup becomes
 * 0 or an empty string, so callers never handle the exception.
 */
package com.quatetra.module_base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DeviceUtils {

    /** 当前应用版本号，读取失败时为0 */
    public static int getCurrentVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /** 当前应用版本名称，读取失败时为"" */
    public static String getCurrentVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags of 0 request only the basic package fields, and both version values are among
            // them.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
