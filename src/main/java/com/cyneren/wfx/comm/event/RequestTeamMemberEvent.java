package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.bean.TeamMember.TeamMember;

/**
 * Wraps the given TeamMember as is; no null check is made.
 */
public class RequestTeamMemberEvent {
    public TeamMember teamMember;

    public RequestTeamMemberEvent(TeamMember teamMember) {
        this.teamMember = teamMember;
    }
}
