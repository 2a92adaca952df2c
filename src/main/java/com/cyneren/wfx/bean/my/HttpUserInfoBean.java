package com.cyneren.wfx.bean.my;

import java.io.Serializable;

/**
 * A user's public profile; gender 1 male, 2 female; birthday and updated_at in seconds.
 */
public class HttpUserInfoBean implements Serializable {
    /**
     * The class is Serializable, so every field must stay serializable; all of them are strings
     * and primitives now.
     */
    public String b_id;
    public String passport_id;
    private String nickname;
    public String truename;
    private String avatar;
    public int gender;
    /**
     * birthday is in seconds. It is 0 when unset, which is the same as the epoch, so 0 cannot be
     * told apart from a real value.
     */
    public long birthday;
    private String signature;
    public String location;
    /**
     * updated_at is also in seconds, and it is the only time field here with a setter.
     */
    private long updated_at;

    public String getB_id() {
        return b_id;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTruename() {
        return truename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLocation() {
        return location;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }
}
