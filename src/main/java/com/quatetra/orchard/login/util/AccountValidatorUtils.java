/*
 * Checks a mainland mobile number by pattern, and an 18-character ID number by pattern plus its
 * check character.
 */
package com.quatetra.orchard.login.util;

import java.util.regex.Pattern;

/**
 * 账号校验: 手机号与身份证号
 */
public class AccountValidatorUtils {
    /** 大陆手机号: 11位, 1开头, 第二位3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 18位身份证: 地区码 + 出生日期 + 顺序码 + 校验位 */
    private static final Pattern ID_CARD = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    /**
     * One weight per each of the first 17 digits; the weighted sum modulo 11 indexes CHECK_CODES
     * to find the expected last character.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** 校验18位身份证号的格式与末位校验码 */
    public static boolean isIDCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern guarantees the first 17 characters are digits, so subtracting '0' gives
            // each digit's value.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // Upper-casing lets a lower-case x match 'X', which is expected when sum % 11 is 2.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
