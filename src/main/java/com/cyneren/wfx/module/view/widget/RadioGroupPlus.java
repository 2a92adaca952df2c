package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A LinearLayout whose RadioButtons, at any depth, form one group: checking one unchecks the
 * others and reports its id.
 */
public class RadioGroupPlus extends LinearLayout {
    private int mCheckedId = View.NO_ID;
    /**
     * Set while the group changes a button itself. Without it, checking a button fires the child
     * listener, which calls check again and recurses.
     */
    private boolean mProtect;
    private OnCheckedChangeListener mListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!mProtect && isChecked) {
                check(buttonView.getId());
            }
        }
    };

    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A row arrives from the inflater with its buttons, so they are bound here. */
    @Override
    public void onViewAdded(View child) {
        // This runs only for direct children. bind walks down from each one, so nested buttons
        // join only if they exist when their row is added.
        super.onViewAdded(child);
        bind(child);
    }

    private void bind(View view) {
        if (view instanceof RadioButton) {
            // Buttons are looked up and tracked by id, so each needs a distinct one.
            if (view.getId() == View.NO_ID) view.setId(View.generateViewId());
            ((RadioButton) view).setOnCheckedChangeListener(mChildListener);
            // A button that is already checked when bound becomes the choice and unchecks the
            // earlier one. The listener is not called here.
            if (((RadioButton) view).isChecked() && mCheckedId != view.getId()) {
                if (mCheckedId != View.NO_ID) setCheckedState(mCheckedId, false);
                mCheckedId = view.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }

    private void setCheckedState(int id, boolean checked) {
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            mProtect = true;
            ((RadioButton) view).setChecked(checked);
            mProtect = false;
        }
    }

    /** Checks the button with this id (View.NO_ID clears the group). */
    public void check(int id) {
        // The same id returns early, so there is no repeat callback. Clearing with NO_ID still
        // reports to the listener.
        if (id == mCheckedId) return;
        if (mCheckedId != View.NO_ID) setCheckedState(mCheckedId, false);
        if (id != View.NO_ID) setCheckedState(id, true);
        mCheckedId = id;
        if (mListener != null) mListener.onCheckedChanged(this, id);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupPlus group, int checkedId);
    }
}
