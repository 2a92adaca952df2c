package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup whose buttons may sit in nested rows (e.g. LinearLayouts): all of them stay mutually
 * exclusive and report through the group's listener.
 */
public class MultiRowsRadioGroup extends RadioGroup {
    private boolean mChecking;

    private final CompoundButton.OnCheckedChangeListener mNestedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only checks are forwarded; the group's check unchecks the previously checked button.
            if (isChecked) {
                check(buttonView.getId());
            }
        }
    };

    public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only ViewGroup children are walked here; RadioButtons placed directly in the group are
        // handled by RadioGroup itself.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewGroup) {
                bindNested((ViewGroup) getChildAt(i));
            }
        }
    }

    private void bindNested(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // check works by id, so a nested button without one is given a generated id.
                if (child.getId() == View.NO_ID) child.setId(View.generateViewId());
                ((RadioButton) child).setOnCheckedChangeListener(mNestedListener);
                // A button checked in the layout becomes the group's checked button.
                if (((RadioButton) child).isChecked()) check(child.getId());
            } else if (child instanceof ViewGroup) {
                bindNested((ViewGroup) child);
            }
        }
    }

    @Override
    public void check(int id) {
        // A nested button checked by super.check calls back here; that call is skipped.
        if (mChecking) return;
        mChecking = true;
        super.check(id);
        mChecking = false;
    }
}
