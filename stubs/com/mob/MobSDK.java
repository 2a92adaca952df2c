// Stand-in for MobSDK (com.mob, Mob's base SDK for ShareSDK, not served by any registry): nothing to register
// with here; the consent and the start are logged.
package com.mob;

import android.content.Context;

import com.jalvador.comm.MLog;

public class MobSDK {
    private static boolean sPolicyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        sPolicyGranted = granted;
    }

    public static void init(Context context) {
        MLog.d("MobSDK", "init " + context.getPackageName() + ", privacy policy granted: " + sPolicyGranted);
    }
}
