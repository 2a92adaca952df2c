package com.cyneren.wfx.comm.event;

/**
 * Friend cache finished; identification is the one the caller passed to FriendsController.
 */
public class CacheFriendEvent {
    /**
     * Public and not final; set by the constructor and changeable afterwards.
     */
    public long identification;

    public CacheFriendEvent(long identification) {
        this.identification = identification;
    }
}
