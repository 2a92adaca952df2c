/*
 * A fragment tab host that turns a tap on the already selected tab into an
 * OnCurrentTabClickListener callback instead of a tab switch. It also skips switching while the
 * hosting Activity is finishing and stores no saved state.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

public class DoubleClickFragmentTabHost extends MainFragmentTabHost {

    public void setOnCurrentTabClickListener(OnCurrentTabClickListener onCurrentTabClickListener) {
        this.onCurrentTabClickListener = onCurrentTabClickListener;
    }

    private OnCurrentTabClickListener onCurrentTabClickListener;

    public DoubleClickFragmentTabHost(Context context) {
        super(context);
    }

    public DoubleClickFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent still runs, but returning null stores nothing for this view to restore.
        super.onSaveInstanceState();
        return null;
    }

    @Override
    public void setCurrentTab(int index) {
        if (index == getCurrentTab()) {
            if (onCurrentTabClickListener != null) {
                onCurrentTabClickListener.onCurrentTabClick(index);
            }
        } else {
            // The cast requires the host to be created with an Activity context.
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
            super.setCurrentTab(index);
        }
    }

    public interface OnCurrentTabClickListener {
        void onCurrentTabClick(int index);
    }

}
