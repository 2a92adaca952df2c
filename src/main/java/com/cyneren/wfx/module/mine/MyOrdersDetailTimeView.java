/*
 * Shows a countdown as hours:minutes:seconds in a TextView, updating once a second until a target
 * epoch time in milliseconds. start records the target and launches a CountDownTimer from the
 * remaining time; each tick formats the time left. Detaching the view cancels and drops the timer,
 * and reattaching restarts it from the stored target, so the remaining time is recomputed against
 * the clock. Only one timer runs at a time.
 */
package com.cyneren.wfx.module.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.Time;
import android.util.AttributeSet;

import com.cyneren.wfx.R;

public class MyOrdersDetailTimeView extends AppCompatTextView {
    public MyOrdersDetailTimeView(Context context) {
        super(context);
        init(null, 0);
    }

    public MyOrdersDetailTimeView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        init(attrs, 0);
    }

    public MyOrdersDetailTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Delegates to the overload that takes a Context, passing this view's own context.
     */
    @Override
    public void setTextAppearance(int resId) {
        setTextAppearance(getContext(), resId);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyOrderListTimeView);
            if (a != null) {
                a.recycle();
            }
        }

    }

    MyCountTimer CountTimer;

    /**
     * Epoch milliseconds to count down to; 0 means start was never called, so attaching does not
     * start a timer.
     */
    private long mTarget;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when a target was set and no timer is running; the remaining time is taken
        // from the current clock, not from where the old timer stopped.
        if (CountTimer == null && mTarget != 0) {
            start(mTarget);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling and clearing the timer stops ticks on a detached view and allows
        // onAttachedToWindow to start a fresh one.
        if (CountTimer != null) {
            CountTimer.cancel();
            CountTimer = null;
        }
    }

    public void start(long timer) {
        // While a timer exists, further calls are ignored, so a new target takes effect only after
        // the view has been detached.
        if (CountTimer == null) {
            mTarget = timer;
            // Remaining time is the target minus now; e.g. a target 90 seconds ahead gives a 90000
            // ms countdown with 1000 ms ticks.
            long millisInFuture = timer - System.currentTimeMillis();
            CountTimer = new MyCountTimer(millisInFuture, 1 * 1000);
            CountTimer.start();
        }
    }

    class MyCountTimer extends CountDownTimer {

        public MyCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        /**
         * 当前倒计时显示的时间
         *
         * @param millisUntilFinished 剩余时间 单位毫秒
         */
        @Override
        public void onTick(long millisUntilFinished) {
            Time t1 = new Time("UTC");
            // The remaining milliseconds are read as a UTC instant, so the hour, minute and
            // second fields give the time left within a day, and the day count is the number
            // of whole days remaining.
            t1.set(millisUntilFinished);
            Time t2 = new Time();
            t2.set(System.currentTimeMillis());
            // Whole days left, e.g. 90061000 ms (1 day, 1 h, 1 min, 1 s) gives dd = 1.
            int dd = (int) (millisUntilFinished / (24 * 60 * 60 * 1000L));
            int hh = 0;
            // Adds 24 hours per whole day remaining.
            for (int i = 0; i < dd; i++) {
                hh = hh + 24;
            }
            // Hours are not wrapped at 24: in the example, one day plus t1.hour of 1 gives 25.
            hh = t1.hour + hh;
            int mm = t1.minute;
            int ss = t1.second;
            // Hours are not padded while minutes and seconds are, so the example shows "25:01:01".
            String timerString = hh + ":" + AddLefZero(mm + "") + ":" + AddLefZero(ss + "");
            int color = getResources().getColor(android.R.color.white);
            setTextColor(color);
            setText(timerString);
        }

        /**
         * 倒计时完成时被调用
         */
        @Override
        public void onFinish() {
            getVisibility();

        }

    }

    /**
     * Pads a one-character value to two characters, e.g. "7" becomes "07"; longer values are
     * returned unchanged.
     */
    String AddLefZero(String v) {
        if (v.length() < 2)
            return "0" + v;
        else
            return v;
    }
}
