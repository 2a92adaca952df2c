package com.cyneren.wfx.bean.TeamMember;

/**
 * Holds only a member's avatar string and nothing else about them.
 */
public class TeamMemberAvatar {
    public String avatar;
}
