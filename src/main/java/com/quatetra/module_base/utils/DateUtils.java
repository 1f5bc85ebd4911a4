/*
 * Formats millisecond timestamps with a SimpleDateFormat pattern in the default locale and time
 * zone; formatNow passes in the current clock.
 */
package com.quatetra.module_base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String DATE_FORMAT_DEFAULT_24H = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间按格式输出，如 formatNow("yyyyMMdd") 得 20240105
     */
    public static String formatNow(String pattern) {
        return formartDate(System.currentTimeMillis(), pattern);
    }

    /**
     * 毫秒时间戳按格式输出
     */
    public static String formartDate(long time, String pattern) {
        // A new formatter is built per call, so concurrent callers share no formatter state.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
