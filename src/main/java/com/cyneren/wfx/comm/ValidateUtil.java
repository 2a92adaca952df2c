package com.cyneren.wfx.comm;

import android.text.TextUtils;

/**
 * Checks for the form fields: mobile numbers and ID card numbers.
 */
public class ValidateUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit 3 to 9.
     */
    public static boolean isMobile(String mobile) {
        // matches covers the whole string, so spaces or a +86 prefix fail.
        return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * An 18-digit resident ID number whose last character matches its check digit (GB 11643), or
     * an old 15-digit one.
     */
    public static boolean isIdentification(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // A 15-digit number has no check digit; only its form is checked.
        if (id.matches("[1-9]\\d{14}")) {
            return true;
        }
        if (!id.matches("[1-9]\\d{16}[0-9Xx]")) {
            return false;
        }
        // Weight i is 2^(17 - i) mod 11, e.g. 2^17 mod 11 = 7.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // The remainder indexes the check character; remainder 2 means X. A lower-case x is
        // accepted.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
