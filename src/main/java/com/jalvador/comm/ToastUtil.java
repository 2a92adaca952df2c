package com.jalvador.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Holds only a toast made on the application context, so no activity is kept.
     */
    private static Toast toast;

    /**
     * One toast is reused, so a new message replaces the one on screen instead of queuing.
     */
    public static void showMessage(final Context context, final String msg) {
        // TextUtils.isEmpty is true only for null or "", so a blank " " is still shown.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Network answers are parsed off the main thread; a toast needs the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The reposted call runs the same checks again on the main thread.
                    showMessage(context, msg);
                }
            });
            return;
        }
        if (toast != null) {
            // cancel hides the previous message at once instead of waiting for it to time out.
            toast.cancel();
        }
        // The application context lets the toast outlive the calling activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showMessage(Context context, int resId) {
        if (context != null) {
            showMessage(context, context.getString(resId));
        }
    }
}
