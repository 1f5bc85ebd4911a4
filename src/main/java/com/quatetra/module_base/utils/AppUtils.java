/*
 * Answers app-level questions through static, stateless methods: the distribution channel from
 * manifest meta-data, whether the build is debuggable, and whether the share SDK sees
 * SHARE_MEDIA.WEIXIN or SHARE_MEDIA.QQ as installed. The no-argument channel lookup takes its
 * context from BaseManager, so BaseManager must already hold the application context.
 */
package com.quatetra.module_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quatetra.module_base.BaseManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AppUtils {
    /** The channel of a build without a UMENG_CHANNEL meta-data entry. */
    private static final String DEFAULT_CHANNEL = "999";

    public static String getAppChannel() {
        return getAppChannel(BaseManager.getApplicationContext());
    }

    /**
     * 渠道: the manifest's UMENG_CHANNEL meta-data, else the default channel
     */
    public static String getAppChannel(Context context) {
        // A failed package lookup, a missing meta-data bundle, and an absent or empty value all
        // fall through to DEFAULT_CHANNEL, so the result is never empty.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A purely numeric manifest value is stored as an Integer, so getString returns
                // null for it and the default channel is used.
                String channel = info.metaData.getString("UMENG_CHANNEL");
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }

    /** 是否为debug包 */
    public static boolean isApkInDebug(Context context) {
        // Tests the debuggable flag of the installed package's manifest, not a build constant.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** 微信是否已安装(由分享SDK判断) */
    public static boolean isWxInstall(Activity activity) {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    /** QQ是否已安装(由分享SDK判断) */
    public static boolean isQQInstall(Activity activity) {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ);
    }
}
