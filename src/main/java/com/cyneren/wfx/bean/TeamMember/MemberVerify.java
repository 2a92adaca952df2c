package com.cyneren.wfx.bean.TeamMember;

import java.io.Serializable;

/**
 * An application to join a team; apply_status "apply" while it waits.
 */
public class MemberVerify implements Serializable {
    /**
     * All fields are Strings, so serializing needs no other types.
     */
    public String id;
    public String nickname;
    public String avatar;
    public String apply_reason;
    public String apply_status;
    public String signature;
    public String location;
}
