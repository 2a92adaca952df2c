// Stand-in for the RongCloud IM SDK (not served by any registry): a group event notice.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class GroupNotificationMessage extends MessageContent {

    private String operation;
    private String message;

    public String getOperation() {
        return operation;
    }

    public String getMessage() {
        return message;
    }
}
