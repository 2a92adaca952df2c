package com.cyneren.wfx.comm.event;

/**
 * Posted when the background customer sync has stored a new member list.
 */
public class BackGroundUpdatedCustomerEvent {
}
