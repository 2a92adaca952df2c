package com.cyneren.wfx.comm;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down on the main thread. onTick gets the time left and how much of the total has passed,
 * in percent.
 */
public abstract class AdvancedCountdownTimer {
    private static final int MSG_RUN = 1;

    private final long mTotalTime;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    /**
     * Starts true so a message handled before start() does nothing. cancel() sets it back.
     */
    private boolean mCancelled = true;

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
        mTotalTime = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG_RUN);
    }

    /**
     * Starts again from the full time, also when already running.
     */
    public synchronized final AdvancedCountdownTimer start() {
        // Drops any pending tick so that a restart doesn't run two loops.
        mHandler.removeMessages(MSG_RUN);
        // A total of 0 or less finishes at once. This also keeps the percent division below from
        // dividing by 0.
        if (mTotalTime <= 0) {
            onFinish();
            return this;
        }
        mCancelled = false;
        // elapsedRealtime is not moved by wall-clock changes.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mTotalTime;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_RUN));
        return this;
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (AdvancedCountdownTimer.this) {
                if (mCancelled) {
                    return;
                }
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    // Set before onFinish so that a start() called from onFinish is not undone.
                    mCancelled = true;
                    onFinish();
                    return;
                }
                // Runs 0 to 99. Example: total 60000 with 45000 left gives 15000*100/60000 = 25.
                onTick(millisLeft, (int) ((mTotalTime - millisLeft) * 100 / mTotalTime));
                // The last wait is cut to the time left, e.g. 400 ms, so onFinish isn't a full
                // interval late.
                sendMessageDelayed(obtainMessage(MSG_RUN), Math.min(millisLeft, mCountdownInterval));
            }
        }
    };
}
