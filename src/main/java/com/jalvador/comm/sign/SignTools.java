package com.jalvador.comm.sign;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers for ApiSignUtils: sorted "k=v&k=v" strings and the MD5 digest.
 */
class SignTools {
    static String mixHeaderParams(Map<String, String> header) {
        // TreeMap sorts the keys, so the result does not depend on map order: {b=2, a=1} gives
        // "a=1&b=2". A null map gives "".
        return header == null ? "" : mix(new TreeMap<String, Object>(header));
    }

    static String mixRequestParams(Map<String, Object> params) {
        return params == null ? "" : mix(new TreeMap<>(params));
    }

    private static String mix(TreeMap<String, Object> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // Nothing is escaped, and a null value prints as "null".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    static byte[] encryptMD5(String data) throws IOException {
        try {
            return MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
        } catch (Exception e) {
            // Any failure, a null data included, comes out as an IOException.
            throw new IOException(e);
        }
    }

    static String byte2hex(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff makes -1 print as "ff"; upperCase only changes the letter case.
            sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
