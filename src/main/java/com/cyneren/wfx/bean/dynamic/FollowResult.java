package com.cyneren.wfx.bean.dynamic;

/**
 * Wraps the follow reply; follow stays null when the reply has none.
 */
public class FollowResult {
    public Follow follow;
}
