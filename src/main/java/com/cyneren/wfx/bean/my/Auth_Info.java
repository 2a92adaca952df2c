package com.cyneren.wfx.bean.my;

/**
 * The user's identity check; status "apply", "checked" or "fail".
 */
public class Auth_Info {
    public String contact_name;
    public String id_card_num;
    public String id_card_front;
    public String id_card_back;
    /**
     * This is text and null until filled, so compare it from the literal side.
     */
    public String status;
}
