package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;

/**
 * One piece of background work run by CacheBackgroundService; the bundle holds the intent extras.
 */
public interface CacheExecutor {

    void execute(Bundle bundle);

    /**
     * Called from the service's onDestroy, possibly before execute has run.
     */
    void destroy();
}
