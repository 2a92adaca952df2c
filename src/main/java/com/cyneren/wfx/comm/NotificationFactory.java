package com.cyneren.wfx.comm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.RongPushReceiveActivity;
import com.cyneren.wfx.module.message.im.service.NotificationModel;

import io.rong.imlib.model.Conversation;

public class NotificationFactory {
    /**
     * 这个接口输入需要在通知栏给用户的提示
     *
     * @param conversationType 及时通讯所有回话类型
     * @param content          通知内容
     */
    public static void showNotification(Context context, String senderUserName, String content, String targetId, int conversationType, String action_type, String action_params) {

        PreferenceUtil sp = PreferenceUtil.getInstance();
        // 通知栏样式
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext()).setContentTitle(senderUserName).setContentText(content).setTicker(content).setSmallIcon(R.drawable.yl_launcher1, 0);
        // The id cycles through 1..4 and then 0, so at most five notifications show at once, and
        // the sixth replaces the first. The same id is used as the PendingIntent request code, so
        // the extras stay separate within that window.
        Integer notifyId = NotificationFactory.getNotificationID();//requestCode
        Notification notification = mBuilder.build();

        Intent intent = new Intent(context, RongPushReceiveActivity.class);
        intent.putExtra("fromNotification", true);
        intent.putExtra("action_type", action_type);
        intent.putExtra("action_params", action_params);
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = pendingIntent;


        // The icons are set on the builder after build(), so they do not reach the notification
        // already built.
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.yl_launcher1));
        mBuilder.setSmallIcon(R.drawable.yl_launcher1);


        // Group conversations never sound or vibrate.
        if (sp.isSoundObServer() && conversationType != Conversation.ConversationType.GROUP.getValue()) {
            notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
        } else {
            notification.sound = null;

        }

        if (sp.isVibrationObServer() && conversationType != Conversation.ConversationType.GROUP.getValue()) {
            notification.vibrate = new long[]{100, 400};
        } else {
            notification.vibrate = null;
        }

        if (notification == null) {
            return;
        }
        // An empty targetId is replaced by "-2000"; a non-empty one is passed through.
        if (TextUtils.isEmpty(targetId)) {
            targetId = String.valueOf(-2000);
        }
        NotificationModel noticeModel = new NotificationModel(notification, notifyId, targetId);
        if (isCloseNotification()) {
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted with the model's type as the notification id, and a later post with the same id
        // replaces the earlier one.
        mNotificationManager.notify(noticeModel.getType(), noticeModel.getNotification());
    }

    private static int mNotificationID = 0;

    /**
     * Counter is static and not synchronized, so calls are expected from one thread.
     */
    private static int getNotificationID() {
        mNotificationID = (mNotificationID + 1) % 5;
        return mNotificationID;
    }

    private static boolean isCloseNotification() {
        return false;
    }
}
