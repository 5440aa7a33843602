/*
 * Regex check for mainland mobile numbers; isValidPhone is a second name for isValid.
 */
package com.fenrolin.tosharing.util;

import java.util.regex.Pattern;

/**
 * Checks Chinese mobile numbers: 11 digits, starting with 1 and a second digit from 3 to 9.
 */
public class PhoneValidator {

    /**
     * The whole string must match: "13800138000" passes, while "+8613800138000", numbers with
     * spaces or a leading "12" fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValid(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isValidPhone(String phone) {
        return isValid(phone);
    }
}
