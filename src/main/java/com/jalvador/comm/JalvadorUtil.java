package com.jalvador.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class JalvadorUtil {
    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service there is no network info, so both checks below answer false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // isConnected is the stricter test: a network can be available yet not connected.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * Text shown for a failed request: a fixed message for the usual transport errors, else the
     * exception's own message.
     */
    public static String getMsgByError(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return "网络请求超时，请稍后重试";
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        }
        // null is no instance of either type above, so it reaches here and gives ""; getMessage()
        // itself may be null.
        return e == null ? "" : e.getMessage();
    }

    /**
     * Lets the Dalvik heap grow less eagerly; VMs without dalvik.system.VMRuntime are left alone.
     */
    public static void optimizeDalvikVM(ClassLoader classLoader) {
        try {
            // Reached by reflection, so the code builds and runs without the class present.
            Class<?> vmRuntime = classLoader.loadClass("dalvik.system.VMRuntime");
            Object runtime = vmRuntime.getMethod("getRuntime").invoke(null);
            vmRuntime.getMethod("setTargetHeapUtilization", float.class).invoke(runtime, 0.75f);
        } catch (Throwable e) {
            MLog.e("JalvadorUtil", "optimizeDalvikVM: " + e);
        }
    }
}
