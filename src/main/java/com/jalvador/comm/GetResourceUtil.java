package com.jalvador.comm;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class GetResourceUtil {
    public static String getString(Context context, int resId, Object... args) {
        // args fill the format placeholders of the string resource.
        return context.getResources().getString(resId, args);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
