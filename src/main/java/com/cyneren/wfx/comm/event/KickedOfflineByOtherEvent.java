package com.cyneren.wfx.comm.event;

/**
 * The login is no longer valid (the account logged in on another device); str is the message to
 * show, empty for the default notice.
 */
public class KickedOfflineByOtherEvent {
    /**
     * No constructor sets it, so it stays null until assigned.
     */
    public String str;
}
