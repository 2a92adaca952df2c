package com.jalvador.comm;

import android.content.Context;
import android.os.Build;

import com.cyneren.wfx.BuildConfig;

/**
 * Build type and server environment. Each environment has its own API host, H5 domain and keys
 * (SECRET_HEADER); the chosen environment is stored and read back at start.
 */
public class JalvaDorConstant {
    public enum DEV_ENVIRONMENTAL {
        DEBUG, STAGE, PRODUCT
    }

    public enum ENTERPRISE_TYPE {
        yl, enterprise, bainiang, xmsq, mengmeng
    }

    /** 是否显示切换环境按钮 */
    public static final boolean IS_DYNAMIC_ENVIRONMENTAL = BuildConfig.DEBUG;
    /**
     * Used when nothing is stored, or when the stored name is no longer an enum constant.
     */
    private static final DEV_ENVIRONMENTAL DEFAULT_ENVIRONMENTAL = DEV_ENVIRONMENTAL.PRODUCT;
    private static final String KEY_ENVIRONMENTAL = "dev_environmental";

    /**
     * Public and mutable; every build check here and in EnterpriseTypeUtil reads it on each call.
     */
    public static ENTERPRISE_TYPE ENTERPRISE_TYPE_VAR = ENTERPRISE_TYPE.enterprise;
    public static String USER_AGENT = "";
    /**
     * Holds the default until setEnvironmentalConfig reads the stored value.
     */
    private static DEV_ENVIRONMENTAL environmental = DEFAULT_ENVIRONMENTAL;

    public static class SECRET_HEADER {
        private final String url;
        private final String h5Domain;
        private final String client_id;
        private final String client_secret;
        private final String rong_key;
        private final int miniprogramType;

        /**
         * Package-private, so only this package builds a SECRET_HEADER.
         */
        SECRET_HEADER(String url, String h5Domain, String client_id, String client_secret, String rong_key,
                      int miniprogramType) {
            this.url = url;
            this.h5Domain = h5Domain;
            this.client_id = client_id;
            this.client_secret = client_secret;
            this.rong_key = rong_key;
            this.miniprogramType = miniprogramType;
        }

        /** API host[:port], without scheme */
        public String getUrl() {
            return url;
        }

        /** H5 host, without scheme */
        public String getH5Domain() {
            return h5Domain;
        }

        public String getClient_id() {
            return client_id;
        }

        public String getClient_secret() {
            return client_secret;
        }

        public String getRong_key() {
            return rong_key;
        }

        /**
         * The same key for every environment.
         */
        public String getMiniprogramshopKey() {
            return "YOUR_MINIPROGRAM_SHOP_KEY";
        }

        /** 正式版:0，测试版:1，体验版:2 */
        public int getMiniprogramType() {
            return miniprogramType;
        }
    }

    /**
     * STAGE and PRODUCT are fixed instances; only DEBUG builds a new one on each getMode call.
     */
    private static final SECRET_HEADER STAGE_MODE = new SECRET_HEADER("openapi.stage.vendor.example",
            "m.stage.vendor.example", "YOUR_STAGE_CLIENT_ID", "YOUR_STAGE_CLIENT_SECRET", "YOUR_RONG_DEBUG_KEY", 2);
    private static final SECRET_HEADER PRODUCT_MODE = new SECRET_HEADER("openapi.vendor.example",
            "m.vendor.example", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "YOUR_RONG_PRODUCT_KEY", 0);

    /**
     * The sandbox hosts are read from the system properties jalvador.sandbox.host and
     * jalvador.sandbox.h5 on each call.
     */
    public static SECRET_HEADER getMode() {
        // PRODUCT takes the default branch.
        switch (environmental) {
            case DEBUG:
                // Read per call, so the sandbox hosts can be changed while the app runs.
                return new SECRET_HEADER(System.getProperty("jalvador.sandbox.host", "openapi.sandbox.vendor.example"),
                        System.getProperty("jalvador.sandbox.h5", "m.sandbox.vendor.example"),
                        "YOUR_SANDBOX_CLIENT_ID", "YOUR_SANDBOX_CLIENT_SECRET", "YOUR_RONG_DEBUG_KEY", 1);
            case STAGE:
                return STAGE_MODE;
            default:
                return PRODUCT_MODE;
        }
    }

    public static DEV_ENVIRONMENTAL getEnvironmental() {
        return environmental;
    }

    /**
     * Switches and stores the environment; it stays after a restart.
     */
    public static void setEnvironmental(DEV_ENVIRONMENTAL env) {
        environmental = env;
        PreferenceUtil.getInstance();
        // Stored by name: renaming a constant makes an old stored value fall back to the default
        // on the next start.
        PreferenceUtil.mPreference.put(KEY_ENVIRONMENTAL, env.name());
    }

    /**
     * Reads the stored environment at start; the default when none is stored.
     */
    public static void setEnvironmentalConfig() {
        PreferenceUtil.getInstance();
        // Nothing stored reads as the default's name.
        String stored = PreferenceUtil.mPreference.get(KEY_ENVIRONMENTAL, DEFAULT_ENVIRONMENTAL.name());
        try {
            // valueOf throws IllegalArgumentException for a name that is not a constant, which is
            // caught below.
            environmental = DEV_ENVIRONMENTAL.valueOf(stored);
        } catch (IllegalArgumentException e) {
            environmental = DEFAULT_ENVIRONMENTAL;
        }
    }

    public static boolean isYLPlatform() {
        return ENTERPRISE_TYPE_VAR == ENTERPRISE_TYPE.yl;
    }

    public static boolean isBaseMengmeng() {
        return ENTERPRISE_TYPE_VAR == ENTERPRISE_TYPE.mengmeng;
    }

    /** 企业标识，随请求与 user agent 发送 */
    public static String GetEnterprise() {
        return ENTERPRISE_TYPE_VAR.name();
    }

    public static String getWebViewPackageName() {
        // "wfx" for yl, "wfx_ent" for every other build type; it also begins the user agent.
        return isYLPlatform() ? "wfx" : "wfx_ent";
    }

    /**
     * @param maifou true for the MF share app, false for the main app
     */
    public static String getWEIXIN_APPID(boolean maifou) {
        return maifou ? "YOUR_MF_WECHAT_APP_ID" : "YOUR_WECHAT_APP_ID";
    }

    public static String getWEIXIN_SECRET(boolean maifou) {
        return maifou ? "YOUR_MF_WECHAT_APP_SECRET" : "YOUR_WECHAT_APP_SECRET";
    }

    /** API 请求的 user agent: 应用/版本 (Android 版本; 机型) */
    public static String getUserAgent(Context context) {
        // Gives, for example, "wfx_ent/1.0 (Android 9; M1)"; when the version name cannot be read
        // it is "", as in "wfx_ent/ (Android 9; M1)".
        return getWebViewPackageName() + "/" + Utils.getVersionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
