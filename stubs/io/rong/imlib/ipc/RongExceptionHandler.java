// Stand-in for the RongCloud IM SDK (not served by any registry): logs an uncaught exception, then hands
// it to the handler that was the default before this one.
package io.rong.imlib.ipc;

import android.content.Context;
import android.util.Log;

public class RongExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public RongExceptionHandler(Context context) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("RongExceptionHandler", "uncaught in " + thread.getName(), ex);
        if (previous != null) previous.uncaughtException(thread, ex);
    }
}
