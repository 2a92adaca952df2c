package com.cyneren.wfx.bean.TeamMember;

import java.io.Serializable;

/**
 * What every member record has: its id, the person (b_id, passport_id) and how they show.
 */
public class MemberBase implements Serializable {
    public String id;
    public String b_id;
    public String passport_id;
    public String team_id;
    public String nickname;
    public String avatar;
    /**
     * team_name is private and has no plain setter, only the chaining one below. team_id has no
     * getter.
     */
    private String team_name;

    public String getId() {
        return id;
    }

    public String getB_id() {
        return b_id;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTeam_name() {
        return team_name;
    }

    /**
     * Returns this, so calls can chain, e.g. member.setTeam_name(name).getTeam_name().
     */
    public MemberBase setTeam_name(String team_name) {
        this.team_name = team_name;
        return this;
    }
}
