package com.jalvador.comm;

/**
 * Told of a component's start and destroy; tag is the component's class name.
 */
public interface ComponentLifeStateListener {
    void onStart(String tag);

    /**
     * The last call a component makes to this listener; it drops the listener right after.
     */
    void onDestroy(String tag);
}
