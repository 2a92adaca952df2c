package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.my.HttpUserInfoBean;

/**
 * getUserinfo returns the field as is, null if it was never set.
 */
public class MyUserInfoBean extends BaseData {
    public HttpUserInfoBean userinfo;

    public HttpUserInfoBean getUserinfo() {
        return userinfo;
    }
}
