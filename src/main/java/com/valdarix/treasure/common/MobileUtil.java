package com.valdarix.treasure.common;

import java.util.regex.Pattern;

/**
 * Checks mobile phone numbers.
 */
public class MobileUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Tells whether the text is a mainland mobile number: 11 digits starting with 1; false for null or empty.
     */
    public static boolean checkPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
