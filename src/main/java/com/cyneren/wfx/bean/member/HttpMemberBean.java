package com.cyneren.wfx.bean.member;

import com.cyneren.wfx.bean.address.HttpAddressBean;

import java.util.List;

/**
 * A customer to create, with its addresses.
 */
public class HttpMemberBean {
    /**
     * All fields start null, and the setters store values as given, so empty text stays empty.
     */
    private String nickname;
    private String truename;
    private String mobile;
    private String note;
    /**
     * address_arr is public and also has a setter. A customer can go out with no addresses, one,
     * or many; a null list stays null.
     */
    public List<HttpAddressBean> address_arr;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAddress_arr(List<HttpAddressBean> address_arr) {
        this.address_arr = address_arr;
    }
}
