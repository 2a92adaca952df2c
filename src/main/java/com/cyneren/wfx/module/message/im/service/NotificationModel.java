package com.cyneren.wfx.module.message.im.service;

import android.app.Notification;

/**
 * A notification ready to post: type is the id it is posted under, targetId the conversation it
 * belongs to.
 */
public class NotificationModel {
    private Notification notification;
    private int type;
    private String targetId;

    /**
     * Holds the values as given; nothing here checks them, so a null notification or targetId
     * reaches whoever posts it.
     */
    public NotificationModel(Notification notification, int type, String targetId) {
        this.notification = notification;
        this.type = type;
        this.targetId = targetId;
    }

    public Notification getNotification() {
        return notification;
    }

    public int getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }
}
