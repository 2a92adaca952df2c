package com.jalvador.comm;

public class StringUtil {
    /**
     * Null, empty or blank text counts as empty.
     */
    public static boolean isEmpty(String str) {
        // trim removes only characters up to U+0020, so " \t" is empty but a full-width space
        // U+3000 is not.
        return str == null || str.trim().length() == 0;
    }
}
