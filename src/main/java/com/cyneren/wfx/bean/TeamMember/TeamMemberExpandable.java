package com.cyneren.wfx.bean.TeamMember;

import java.util.List;

/**
 * A group of the member list (managers or members) with its title.
 */
public class TeamMemberExpandable {
    /**
     * tm_arr holds only the members under this title.
     */
    public String title;
    public List<TeamMember> tm_arr;
}
