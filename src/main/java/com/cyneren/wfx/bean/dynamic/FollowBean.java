package com.cyneren.wfx.bean.dynamic;

/**
 * The empty follow reply ("{}"): the user does not follow the supplier.
 */
public class FollowBean {
}
