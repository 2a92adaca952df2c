// Stand-in for MobSDK (com.mob, Mob's base SDK for ShareSDK, not served by any registry): nothing to register
// with here; it keeps the context ShareSDK's platforms share through (the one given at init, else the running
// application's, which the SDK finds by itself), and logs the consent and the start.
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

    /** The application context given at init, else the running application. */
    public static Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                MLog.d("MobSDK", "no application yet: " + e);
            }
        }
        return sContext;
    }
}
