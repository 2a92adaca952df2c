package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.bean.my.HttpUserInfoBean;

/**
 * A friend request; status "apply" while it waits, "approve" once accepted.
 */
public class FriendApplyBean {
    public String id;
    public String from_b_id;
    /**
     * This is the only field with a setter, so a shown request can move from "apply" to "approve"
     * in place.
     */
    private String status;
    public HttpUserInfoBean from_userinfo;

    public String getId() {
        return id;
    }

    public String getFrom_b_id() {
        return from_b_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public HttpUserInfoBean getFrom_userinfo() {
        return from_userinfo;
    }
}
