package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.bean.my.HttpUserInfoBean;

/**
 * A friend request; status "apply" while it waits, "approve" once accepted.
 */
public class FriendApplyBean {
    private String id;
    private String from_b_id;
    private String status;
    private HttpUserInfoBean from_userinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom_b_id() {
        return from_b_id;
    }

    public void setFrom_b_id(String from_b_id) {
        this.from_b_id = from_b_id;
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

    public void setFrom_userinfo(HttpUserInfoBean from_userinfo) {
        this.from_userinfo = from_userinfo;
    }
}
