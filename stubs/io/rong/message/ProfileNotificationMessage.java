// Stand-in for the RongCloud IM SDK (not served by any registry): a profile change notice (JSON data).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ProfileNotificationMessage extends MessageContent {

    private String data;
    private String extra;

    /** A notice of a changed profile: what changed (data) and whose it is (extra), both JSON. */
    public static ProfileNotificationMessage obtain(String data, String extra) {
        ProfileNotificationMessage message = new ProfileNotificationMessage();
        message.data = data;
        message.extra = extra;
        return message;
    }

    public String getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }
}
