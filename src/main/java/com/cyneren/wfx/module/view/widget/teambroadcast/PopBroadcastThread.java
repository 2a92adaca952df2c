package com.cyneren.wfx.module.view.widget.teambroadcast;

import android.text.TextUtils;

import java.util.Queue;

/**
 * Worker that takes strings off a shared queue and hands each to the delegate, pausing four
 * seconds after each one; it busy-polls while the queue is empty.
 */
public class PopBroadcastThread extends Thread {
    private Queue<String> msgQueue;
    private volatile boolean mQuit = false;
    private PopBroadcastThreadDelegate popBroadcastThreadDelegate;

    public PopBroadcastThread(Queue<String> msgQueue, PopBroadcastThreadDelegate popBroadcastThreadDelegate) {
        this.msgQueue = msgQueue;
        this.popBroadcastThreadDelegate = popBroadcastThreadDelegate;
    }

    public void quit() {
        mQuit = true;
        popBroadcastThreadDelegate = null;
        interrupt();
    }

    /**
     * Only acts after quit() while the thread has not yet ended; otherwise it returns false.
     * Interrupting ends any four-second sleep so the loop checks the flag again.
     */
    public boolean restart(PopBroadcastThreadDelegate popBroadcastThreadDelegate) {
        if (!mQuit || !isAlive())
            return false;
        mQuit = false;
        this.popBroadcastThreadDelegate = popBroadcastThreadDelegate;
        interrupt();
        return true;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        String msg;
        while (!mQuit) {
            msg = msgQueue.poll();
            if (TextUtils.isEmpty(msg))
                continue;
            // After quit() the delegate is null, so leave the loop even if messages remain.
            if (null == popBroadcastThreadDelegate && mQuit)
                break;
            // local copy, since quit() may clear the field from another thread
            PopBroadcastThreadDelegate delegate = popBroadcastThreadDelegate;
            if (null == delegate)
                continue;
            delegate.popMessage(msg);

            try {
                // An interrupt from restart() skips the pause for this message.
                if (isInterrupted() && !mQuit)
                    continue;
                sleep(4 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }


    public interface PopBroadcastThreadDelegate {
        void popMessage(String msg);
    }
}
