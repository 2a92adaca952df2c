// Stand-in for the RongCloud IM SDK (not served by any registry): the SDK's log helper.
package io.rong.common;

import android.util.Log;

public class RLog {

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
