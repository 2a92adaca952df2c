package com.cyneren.wfx.comm.event;

/**
 * Holds only targetId, set once in the constructor and never changed here.
 */
public class PersonalBannedEvent {
    private String targetId;

    public PersonalBannedEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
