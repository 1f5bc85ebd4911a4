/*
 * Converts dp and sp to pixels using the display's density and font scale, rounding to nearest by
 * adding 0.5 before truncation, and reads the screen width in pixels.
 */
package com.quatetra.module_base.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10.3 dp at density 3 gives 30.9 + 0.5 = 31.4, which truncates to 31.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
