package com.cyneren.wfx.bean.dynamic;

/**
 * The user's tie to a supplier; b_status "success" for a distributor, "forbid" when blocked.
 */
public class Follow {
    /**
     * This is compared as text and is null until filled, so compare from the literal side.
     */
    public String b_status;
}
