package com.jalvador.comm;

import android.util.Log;

import com.cyneren.wfx.BuildConfig;

/**
 * Log wrapper: logs only when the build allows it.
 */
public class MLog {
    /**
     * Fixed per build; when false, every method here does nothing.
     */
    public static final boolean DEBUG = BuildConfig.LOG_DEBUG;

    public static void e(String tag, String msg) {
        // String.valueOf turns a null msg into "null" so Log gets a string.
        if (DEBUG) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e) {
        if (DEBUG) Log.e(tag, String.valueOf(e), e);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        // A null throwable is ignored.
        if (DEBUG && e != null) e.printStackTrace();
    }
}
