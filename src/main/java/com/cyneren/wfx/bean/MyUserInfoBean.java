package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.my.HttpUserInfoBean;

public class MyUserInfoBean extends BaseData {
    private HttpUserInfoBean userinfo;

    public HttpUserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(HttpUserInfoBean userinfo) {
        this.userinfo = userinfo;
    }
}
