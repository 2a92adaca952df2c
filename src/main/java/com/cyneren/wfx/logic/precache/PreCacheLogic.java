/*
 * Base for preloaders: subclasses implement startCache and can report completion through the
 * delegate passed to the constructor.
 */
package com.cyneren.wfx.logic.precache;

public abstract class PreCacheLogic {

    protected PreCacheDelegate preCacheDelegate;

    public PreCacheLogic(PreCacheDelegate delegate){
        this.preCacheDelegate = delegate;
    }


    /**
     * 预加载数据的接口
     */
    public abstract void startCache();

    public interface PreCacheDelegate {
        void onLoadFinish();
    }
}
