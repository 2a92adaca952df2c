package com.cyneren.wfx.bean.TeamInfo;

import java.io.Serializable;

/**
 * The member's own user info, beside the team nickname.
 */
public class OwnerUserInfo implements Serializable {
    /**
     * The getter returns the public field unchanged.
     */
    public String nickname;

    public String getNickname() {
        return nickname;
    }
}
