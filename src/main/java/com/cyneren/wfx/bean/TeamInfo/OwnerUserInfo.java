package com.cyneren.wfx.bean.TeamInfo;

import java.io.Serializable;

/**
 * The member's own user info, beside the team nickname.
 */
public class OwnerUserInfo implements Serializable {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
