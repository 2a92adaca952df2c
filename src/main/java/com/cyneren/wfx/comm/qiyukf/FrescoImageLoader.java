package com.cyneren.wfx.comm.qiyukf;

import android.content.Context;

import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Image loader handed to Qiyu, whose pictures would come from Fresco; Qiyu here shows none.
 */
public class FrescoImageLoader implements UnicornImageLoader {

    /**
     * The context is accepted but not kept; nothing is stored.
     */
    public FrescoImageLoader(Context context) {
    }
}
