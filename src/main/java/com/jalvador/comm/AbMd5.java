package com.jalvador.comm;

import java.security.MessageDigest;

public class AbMd5 {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes of str; null when hashing fails.
     */
    public static String MD5(String str) {
        // A null str also lands in the catch and gives null.
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff keeps a negative byte from widening: -1 prints as "ff", not "ffffffff";
                // 16 bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            MLog.printStackTrace(e);
            return null;
        }
    }
}
