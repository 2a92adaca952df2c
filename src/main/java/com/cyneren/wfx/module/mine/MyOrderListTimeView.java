/*
 * A TextView that counts down to an absolute end time and shows the remaining days, hours, minutes
 * and seconds once per second. start records the target time and builds a CountDownTimer from the
 * time left. The timer is cancelled when the view leaves the window. Because the target time is
 * stored rather than the duration, reattaching restarts the countdown with the correct time left.
 */
package com.cyneren.wfx.module.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * 显示剩余时间的倒计时文本
 */
public class MyOrderListTimeView extends TextView {

    public MyOrderListTimeView(Context context) {
        super(context);
        init(null, 0);
    }

    public MyOrderListTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MyOrderListTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.MyOrderListTimeView);
            if (a != null) {
                a.recycle();
            }
        }
    }

    MyCountTimer countTimer;
    private long finishTs;
    private boolean hasTarget;

    /**
     * Ignored while a timer is running, so repeated calls, such as list rebinds, do not restart
     * it. The argument is in epoch milliseconds.
     */
    public void start(long listTime_ts) {
        if (countTimer==null) {
            finishTs = listTime_ts;
            hasTarget = true;
            // The duration is the target minus now. For example, a target 90 seconds ahead gives
            // 90000 ms, which ticks every 1000 ms.
            long timestamp = listTime_ts - System.currentTimeMillis();
            countTimer = new MyCountTimer(timestamp, 1000);
            countTimer.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if start was called before and the timer was cleared on detach.
        if (hasTarget && countTimer == null) {
            start(finishTs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countTimer != null) {
            countTimer.cancel();
            // Clearing the reference lets onAttachedToWindow and start create a new timer later.
            countTimer = null;
        }
    }

    class MyCountTimer extends CountDownTimer {
        long timestamp;
        public MyCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            timestamp = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are loaded into a Time in the current zone.
            Time time_finish = new Time(Time.getCurrentTimezone());
            time_finish.set(millisUntilFinished);

            Time time_now = new Time(Time.getCurrentTimezone());
            time_now.set(System.currentTimeMillis());

            // The day, hour, minute and second counts are taken from the remaining milliseconds.
            int day = (int) (millisUntilFinished / 86400000L);
            // For example, 90061000 ms left gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute
            // and 90061 % 60 = 1 second, shown as "剩余1天1小时1分1秒".
            int hour = (int) (millisUntilFinished / 3600000L % 24);
            int minu = (int) (millisUntilFinished / 60000L % 60);
            int second = (int) (millisUntilFinished / 1000L % 60);
            String text;
            // The day part is left out when less than one full day remains.
            if (day>0) {
                text = "剩余"+day+"天"+ hour+"小时"+minu+"分"+second+"秒";
            }else {
                text = "剩余"+ hour+"小时"+minu+"分"+second+"秒";
            }
            MyOrderListTimeView.this.setText(text);
        }

        @Override
        public void onFinish() {

        }
    }
}
