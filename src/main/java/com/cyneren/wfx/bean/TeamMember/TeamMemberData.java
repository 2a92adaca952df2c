package com.cyneren.wfx.bean.TeamMember;

import java.util.List;

/**
 * A page of a team's members with the team's counts.
 */
public class TeamMemberData {
    /**
     * count can exceed tm_arr's size, since tm_arr is one page.
     */
    public int count;
    public int manager_count;
    public int member_count;
    public List<TeamMember> tm_arr;
}
