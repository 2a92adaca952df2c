/*
 * Shows announcement strings one at a time in a view, fading each in and out. showToast queues
 * text and starts the worker thread if none is running; the worker polls the shared queue and
 * calls popMessage, which drops empty or repeated text, saves it as noticeMsg and posts TOAST_SHOW
 * to the handler. The handler sets the text and runs a 300 ms fade-in, whose end schedules
 * hideToastRunnable after 1200 ms, which sends TOAST_HIDE for an 800 ms fade-out. stopPlay quits
 * the worker and drops pending handler work; restart revives a quitting worker that is still
 * alive.
 */
package com.cyneren.wfx.module.view.widget.teambroadcast;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cyneren.wfx.R;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 团队公告显示
 */

public class TeamAnnouncementToast implements PopBroadcastThread.PopBroadcastThreadDelegate {
    private View pop_team_broadcast_view;
    private TextView tv_pop_tip;
    /**
     * Pause between fade-in end and fade-out start; one message takes 300 + 1200 + 800 = 2300 ms,
     * less than the worker's 4000 ms sleep after each popMessage call.
     */
    private final int DELAY_HIDE_TIME = 1200;//停顿时间 ms
    /**
     * Filled on the caller's thread and drained by popBroadcastThread; a concurrent queue, so both
     * sides may touch it without locking.
     */
    private Queue<String> queue = new ConcurrentLinkedQueue<>();
    /**
     * Replaced in showToast once terminated, so it always points to the latest worker.
     */
    private PopBroadcastThread popBroadcastThread;
    private TeamBroadcastToastDelegate delegate;
    private boolean isShowing;

    public TeamAnnouncementToast(View pop_team_broadcast_view, TeamBroadcastToastDelegate delegate) {
        this.pop_team_broadcast_view = pop_team_broadcast_view;
        tv_pop_tip = (TextView) this.pop_team_broadcast_view.findViewById(R.id.tv_pop_tip);
        // Created but not started; showToast starts it when the first message arrives.
        popBroadcastThread = new PopBroadcastThread(queue, this);
        this.delegate = delegate;
        this.pop_team_broadcast_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the last text set on tv_pop_tip, which stays there after the fade-out.
                TeamAnnouncementToast.this.delegate.onBroadcastClickListener(tv_pop_tip.getText().toString());
            }
        });
    }

    private final int TOAST_SHOW = 1;
    private final int TOAST_HIDE = 2;

    /**
     * Also removes the delayed hideToastRunnable and any queued TOAST_SHOW or TOAST_HIDE, so
     * nothing appears after stopping; strings still in the queue remain for the next worker.
     */
    public void stopPlay() {
        popBroadcastThread.quit();
        pop_team_broadcast_view.clearAnimation();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false if the worker was not quitting or has already ended; then only showToast can
     * start a new one.
     */
    public boolean restart() {
        return popBroadcastThread.restart(this);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so view
     * changes run there while the worker only posts messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOAST_SHOW:
                    // obj is the string passed by popMessage.
                    tv_pop_tip.setText(msg.obj.toString());
                    pop_team_broadcast_view.setAnimation(buildShowAnimation());
                    pop_team_broadcast_view.getAnimation().startNow();
                    break;
                case TOAST_HIDE:
                    pop_team_broadcast_view.setAnimation(buildHideAnimation());
                    pop_team_broadcast_view.getAnimation().startNow();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void popMessage(String msg) {
        //数据问题
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Only the text shown last is compared, so a repeat right after it is skipped, yet the
        // worker still sleeps four seconds after the call.
        if (msg.equals(noticeMsg)) {
            //当前显示和旧有的公告信息相同
            return;
        }
        setNoticeMsg(msg);//公告信息保存并消息显示出来
        //数据显示
        if (handler != null) {
            handler.obtainMessage(TOAST_SHOW, msg).sendToTarget();
        }
    }

    Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null)
                handler.sendEmptyMessage(TOAST_HIDE);
        }
    };
    AlphaAnimation showAnimation = null, hideAnimation = null;

    /**
     * 构建显现动画
     */
    public AlphaAnimation buildShowAnimation() {
        // Built once; the view is made VISIBLE only on this first build.
        if (showAnimation == null) {
            pop_team_broadcast_view.setVisibility(View.VISIBLE);
            showAnimation = new AlphaAnimation(0f, 1f);
            showAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Starts the pause that leads to the fade-out.
                    handler.postDelayed(hideToastRunnable, DELAY_HIDE_TIME);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            showAnimation.setDuration(300);
        }
        return showAnimation;
    }

    /**
     * 隐藏动画
     */
    public AlphaAnimation buildHideAnimation() {
        if (hideAnimation == null) {
            hideAnimation = new AlphaAnimation(1f, 0f);
            hideAnimation.setDuration(800);
        }
        hideAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return hideAnimation;
    }

    public void hideAnnouncement() {
        pop_team_broadcast_view.setVisibility(View.GONE);
    }

    public void showAnnouncement() {
        pop_team_broadcast_view.setVisibility(View.VISIBLE);
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public TeamAnnouncementToast setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
        return this;
    }

    private String noticeMsg;

    /**
     * start() may be called only once per Thread, so it is skipped while the thread is alive;
     * after the thread has ended, a new worker is created before starting.
     */
    public void showToast(String msg) {
        // Queued before any start, so a new worker finds the message on its first poll.
        queue.offer(msg);
        // A worker that is quitting but still alive is neither replaced nor started, so the
        // message waits in the queue for a later call.
        if (popBroadcastThread.getState() == Thread.State.TERMINATED)
            popBroadcastThread = new PopBroadcastThread(queue, this);
        if (!popBroadcastThread.isAlive())
            popBroadcastThread.start();
    }


    public interface TeamBroadcastToastDelegate {
        void onBroadcastClickListener(String msg);
    }
}
