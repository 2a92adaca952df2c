/*
 * Holds a target item index, an owner id and a mobile number, all set together by the constructor.
 */
package com.cyneren.wfx.comm.event;

public class InviteTeamEvent {
    public int targetItem;
    public String owner_id;
    public String mobile;

    public InviteTeamEvent(int targetItem, String owner_id, String mobile) {
        this.targetItem = targetItem;
        this.owner_id = owner_id;
        this.mobile = mobile;
    }
}
