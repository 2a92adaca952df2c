package com.cyneren.wfx.comm.event;

/**
 * Result of the zone download: success, and a message (empty when there is none).
 */
public class UpdateZoneEvent {
    public boolean success;
    /**
     * Stored exactly as passed; the constructor does not turn null into empty.
     */
    public String msg;

    public UpdateZoneEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
