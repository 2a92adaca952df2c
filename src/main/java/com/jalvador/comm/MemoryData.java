package com.jalvador.comm;

/**
 * In-memory copies of values PreferenceUtil also stores, read without touching the preferences.
 */
public class MemoryData {
    /**
     * Plain statics: lost when the process ends and set again from outside after a restart.
     */
    private static String ip_version_url;
    private static String passportId;

    public static String getIp_version_url() {
        return ip_version_url;
    }

    public static void setIp_version_url(String url) {
        ip_version_url = url;
    }

    public static void setPassportId(String id) {
        passportId = id;
    }
}
