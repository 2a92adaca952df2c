/*
 * Runs a foreground service for the IM connection. On creation it subscribes to greenrobot's
 * EventBus, creates a notification channel on Android O and later, and posts the ongoing
 * notification. Each start command connects to the IM server only when a stored IM token exists.
 * An ExitAppEvent clears the stored login info, and the subscription is dropped in onDestroy.
 */
package com.cyneren.wfx.module.message.im.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.event.ExitAppEvent;
import com.cyneren.wfx.module.message.im.MessageController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 服务IM
 */

public class ImService extends Service {
    private String TAG = getClass().getName();

    private static final String NOTIFICATION_ID = "channedId";
    private static final String NOTIFICATION_NAME = "channedId";
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel has to exist before startForeground on O and later, because the
            // notification built next names it by id.
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_ID,NOTIFICATION_NAME,NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
        Notification notification = getNotification();
        // Id 2 identifies this ongoing notification; startForeground requires a non-zero id.
        startForeground(2,notification);
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.jpush_notification_icon) //设置图标
                .setContentTitle("买卖助理")  //设置标题
                .setContentText("正在运行");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_ID);
        }
        return builder.build(); //获取构建好的Notification
    }

    /**
     * 收到退出事件时清除登录信息
     * @param event
     */
    @Subscribe
    public void onEventMainThread(ExitAppEvent event) {
        // Only the stored login info is cleared here; the service itself keeps running.
        exit();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        String imToken = PreferenceUtil.getInstance().getIMToken();
        MLog.e(TAG, " IMToken loaded");
        // With no token, no connection is attempted, and each later start command checks the token
        // again.
        if(TextUtils.isEmpty(imToken)){
            MLog.e(TAG, " IMToken is empty");
            return super.onStartCommand(intent, flags, startId);
        }
        MessageController.connectIMServer();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only ever started.
        return null;
    }


    // 退出
    private void exit() {
        PreferenceUtil.getInstance().cleanLoginInfo();
    }
}
