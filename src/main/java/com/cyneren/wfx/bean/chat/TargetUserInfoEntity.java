package com.cyneren.wfx.bean.chat;

/**
 * The team or user an apply or invite is about.
 */
public class TargetUserInfoEntity {
    private String name;
    /**
     * avatar has a getter only, so it is set through the public field.
     */
    public String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }
}
