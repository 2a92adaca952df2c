// Stand-in for the RongCloud IM SDK (not served by any registry): a profile change notice (JSON data).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ProfileNotificationMessage extends MessageContent {

    private String data;
    private String extra;

    public String getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }
}
