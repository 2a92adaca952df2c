package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout that lets the item animator run the default add, remove and move
 * animations for rows shifted by a change.
 */
public class DefaultAnimationLayoutManager extends LinearLayoutManager {

    public DefaultAnimationLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning true lets RecyclerView run its pre-layout pass, which the item animator needs
        // to animate rows shifted by a change.
        return true;
    }
}
