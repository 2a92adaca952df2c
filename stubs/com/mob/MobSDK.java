// Stand-in for MobSDK (com.mob, Mob's base SDK for ShareSDK, not served by any registry): nothing to register
// with here; it keeps the context ShareSDK's platforms share through, and logs the consent and the start.
package com.mob;

import android.content.Context;

import com.jalvador.comm.MLog;

public class MobSDK {
    private static boolean sPolicyGranted;
    private static Context sContext;

    public static void submitPolicyGrantResult(boolean granted) {
        sPolicyGranted = granted;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        MLog.d("MobSDK", "init " + context.getPackageName() + ", privacy policy granted: " + sPolicyGranted);
    }

    /** The application context given at init; null before it. */
    public static Context getContext() {
        return sContext;
    }
}
