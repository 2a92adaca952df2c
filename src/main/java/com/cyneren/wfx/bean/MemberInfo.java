package com.cyneren.wfx.bean;

/**
 * The profile fields to change; empty ones (gender 0) are not sent.
 */
public class MemberInfo {
    public String nickname;
    /**
     * gender is 0 until set, so it starts out not sent.
     */
    public int gender;
    public String signature;
    public String location;
}
