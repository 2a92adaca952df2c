/*
 * Carries an invite-team count; the constructor sets only ds_1_count, leaving ds_2_count at zero.
 */
package com.cyneren.wfx.comm.event;

public class InviteTeamCountEvent {
    public int ds_1_count;
    public int ds_2_count;

    public InviteTeamCountEvent(int ds_1_count) {
        this.ds_1_count = ds_1_count;
    }

}
