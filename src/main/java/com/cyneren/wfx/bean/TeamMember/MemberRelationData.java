package com.cyneren.wfx.bean.TeamMember;

/**
 * How the user stands to another member (rel_status) and that member's info.
 */
public class MemberRelationData {
    /**
     * to_userinfo is null until set; check it before reading the member.
     */
    public String rel_status;
    public TeamMember to_userinfo;
}
