package com.cyneren.wfx.comm.event;

import io.rong.message.GroupNotificationMessage;

/**
 * A group notification (ban or unban of the whole team) arrived for the group target_id.
 */
public class ReceiveGroupGagEvent {
    public String target_id;
    /**
     * The notification is passed along whole; subscribers read its content themselves.
     */
    public GroupNotificationMessage groupNotificationMessage;

    public ReceiveGroupGagEvent(String target_id, GroupNotificationMessage groupNotificationMessage) {
        this.target_id = target_id;
        this.groupNotificationMessage = groupNotificationMessage;
    }
}
