package com.cyneren.wfx.logic.precache;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.db.DbDao;
import com.cyneren.wfx.logic.SmartSwitchServiceLogic;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;
import com.cyneren.wfx.logic.precache.executors.CacheExecutorFactory;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;

/**
 * Runs the background caches. The "action" extra picks the executor through CacheExecutorFactory;
 * the other extras reach it as the bundle. "flag" delays the start by that many milliseconds.
 */
public class CacheBackgroundService extends Service {
    private static final String TAG = "CacheBackgroundService";
    private static final String NOTIFICATION_ID = "channedId";
    private static final String NOTIFICATION_NAME = "channedId";

    private Handler handler = new Handler();
    private List<CacheExecutor> executors = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService from Android O on, so it must go foreground at once.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.jpush_notification_icon)
                .setContentTitle("买卖助理")
                .setContentText("正在同步数据");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with the same id does not add a second one.
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_ID, NOTIFICATION_NAME, NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(NOTIFICATION_ID);
        }
        // The id must be non-zero, since startForeground does not accept 0.
        startForeground(4, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can get a null intent; nothing runs then. START_NOT_STICKY keeps the
        // system from restarting it after a kill.
        if (intent == null || intent.getExtras() == null) {
            return START_NOT_STICKY;
        }
        final Bundle bundle = intent.getExtras();
        String action = bundle.getString(CacheExecutorFactory.ACTION);
        MLog.d(TAG, "STARTUP " + action);
        // This action runs directly and is not tracked, so onDestroy does not cancel it.
        if ("background_service_smart_switch_service".equals(action)) {
            // chat_type holds the conversation type as JSON text, parsed back into the enum.
            Conversation.ConversationType type = JSON.parseObject(bundle.getString("chat_type"), Conversation.ConversationType.class);
            new SmartSwitchServiceLogic(this, bundle.getString("targetId"), type).smartSwitchService();
            return START_NOT_STICKY;
        }
        // An unknown action gives no executor and is ignored.
        final CacheExecutor executor = CacheExecutorFactory.getExecutor(bundle);
        if (executor == null) {
            return START_NOT_STICKY;
        }
        // The DAOs share one database, which each new DbDao points at the kept passport's: pointed
        // at the logged-in user's before the pulls save anything, not left at the last user's.
        DbDao.getInstance(false);
        // Kept so onDestroy can destroy it, even before its delayed run has happened.
        executors.add(executor);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executor.execute(bundle);
            }
        }, Math.max(0, bundle.getInt("flag", 0)));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Delayed runs that have not started are dropped before the executors are destroyed.
        handler.removeCallbacksAndMessages(null);
        for (CacheExecutor executor : executors) {
            executor.destroy();
        }
        executors.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
