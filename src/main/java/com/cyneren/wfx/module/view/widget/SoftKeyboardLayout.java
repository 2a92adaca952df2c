/*
 * Reports the soft keyboard being dismissed, judged from layout height changes and from the back
 * key. onMeasure keeps the largest height it has been offered and treats a drop to 80% of it or
 * less as the keyboard opening. Growing back above that ratio clears the flag and calls the
 * listener. Only hiding is ever reported.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class SoftKeyboardLayout extends RelativeLayout {
    /**
     * 认为软键盘出现需要高度占比（80%）
     */
    private final static float DETECT_ON_SIZE_PERCENT = 0.80f;

    /**
     * 布局测量到的最大高度
     */
    private float layoutMaxH = 0;

    /**
     * 软键盘显示状态
     */
    private boolean isKeyboardShown = false;

    private SoftKeyboardVisibilityChangeListener listener;

    public SoftKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SoftKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Fires on every back-key release before the input method sees it, whether or not the
        // keyboard was open, and leaves the measured flag untouched.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) {
                listener.onSoftKeyboardHide();
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public SoftKeyboardVisibilityChangeListener getListener() {
        return listener;
    }

    public SoftKeyboardLayout setListener(SoftKeyboardVisibilityChangeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final float height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > layoutMaxH) {
            layoutMaxH = height;
        }
        if (layoutMaxH != 0) {
            // With a 2000 px maximum, a height of 1500 px gives 0.75 and marks the keyboard shown;
            // a later 1900 px gives 0.95 and reports it hidden.
            float f = (height) / layoutMaxH;
            if (!this.isKeyboardShown && f <= DETECT_ON_SIZE_PERCENT) {
                this.isKeyboardShown = true;
            } else if (this.isKeyboardShown && f > DETECT_ON_SIZE_PERCENT) {
                this.isKeyboardShown = false;

                if (this.listener != null) {
                    this.listener.onSoftKeyboardHide();
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface SoftKeyboardVisibilityChangeListener {
        void onSoftKeyboardHide();
    }

}
