package com.cyneren.wfx.comm;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

/**
 * 将Activity的创建委托给保存的mBase的Instrumentation
 */
public class EvilInstrumentation extends Instrumentation {
    /**
     * Forwards activity creation to the wrapped instance. mBase must be non-null or newActivity
     * throws.
     */
    private static final String TAG = "EvilInstrumentation";

    EvilInstrumentation mBase;

    public EvilInstrumentation(EvilInstrumentation base) {
        mBase = base;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className,
                                Intent intent)
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {
        return mBase.newActivity(cl, className, intent);

    }


}
