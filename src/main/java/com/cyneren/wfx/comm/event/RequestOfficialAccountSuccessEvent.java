package com.cyneren.wfx.comm.event;

/**
 * Carries no data; posting it is the whole signal.
 */
public class RequestOfficialAccountSuccessEvent {
}
