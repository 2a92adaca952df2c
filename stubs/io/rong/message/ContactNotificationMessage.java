// Stand-in for the RongCloud IM SDK (not served by any registry): a contact (friend or team) request
// notice, as sent by a server account.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {

    private String operation;
    private String targetUserId;
    private String message;
    private String extra;

    public String getOperation() {
        return operation;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }
}
