package com.cyneren.wfx.comm.event;

/**
 * The account logged in on another device, so this login is no longer valid.
 */
public class KickedOfflineByOtherEvent {
}
