// Stand-in for the MSA (MIIT mobile device id) SDK's JLibrary: there is no native library to load,
// so InitEntry only logs.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {
    public static void InitEntry(Context context) {
        Log.d("JLibrary", "InitEntry");
    }
}
