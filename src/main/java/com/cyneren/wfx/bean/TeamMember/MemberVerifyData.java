package com.cyneren.wfx.bean.TeamMember;

import java.util.List;

/**
 * Applications (tml_arr) or recommended members (tm_arr) of a team.
 */
public class MemberVerifyData {
    /**
     * Either list may be null when unset; check before use.
     */
    public List<MemberVerify> tml_arr;
    public List<MemberVerify> tm_arr;
}
