// Stand-in for the Tencent X5 (TBS) SDK's TbsShareManager: there is no shared X5 core to force, so
// the call is only logged.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

public class TbsShareManager {
    public static void forceToLoadX5ForThirdApp(Context context, boolean force) {
        Log.d("TbsShareManager", "forceToLoadX5ForThirdApp " + force);
    }
}
