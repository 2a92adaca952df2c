// Stand-in for the RongCloud IM SDK (not served by any registry): a profile change notice (JSON data).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ProfileNotificationMessage extends MessageContent {

    private String operation;
    private String data;
    private String extra;

    public static ProfileNotificationMessage obtain(String operation, String data) {
        ProfileNotificationMessage notification = new ProfileNotificationMessage();
        notification.operation = operation;
        notification.data = data;
        return notification;
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
