package com.cyneren.wfx.comm.event;

public class UpdateUnreadCountEvent {
    /**
     * Whatever total the poster passed; no range is enforced here.
     */
    public int count;

    public UpdateUnreadCountEvent(int count) {
        this.count = count;
    }
}
