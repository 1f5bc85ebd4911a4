/*
 * Provides string and JSON helpers around one shared Gson instance: an emptiness test, a JSON
 * array to typed list conversion, object to JSON, and decimal division returned as plain text.
 */
package com.quatetra.module_base.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.List;

public class StringUtils {
    private static final Gson gson = new Gson();

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * JSON数组转为列表
     *
     * @return 列表，内容为空时为null
     */
    public static <T> List<T> stringToList(String str, Class<T> cls) {
        // getParameterized builds List<cls> at run time, so Gson creates cls elements rather than
        // generic maps; null or empty input yields null.
        return gson.fromJson(str, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String objectToJsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * 两数相除
     *
     * @param scale        保留小数位数
     * @param roundingMode BigDecimal的舍入方式，如1为ROUND_DOWN
     */
    public static String bigDecimalDivide(String dividend, String divisor, int scale, int roundingMode) {
        // Non-numeric text throws NumberFormatException and a zero divisor throws
        // ArithmeticException. For example, "10" / "3" with scale 2 and mode 1 gives "3.33", and
        // toPlainString keeps exponent notation out.
        return new BigDecimal(dividend).divide(new BigDecimal(divisor), scale, roundingMode).toPlainString();
    }
}
