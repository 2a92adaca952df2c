package com.cyneren.wfx.bean.friend;

/**
 * A friend request to send: from the user to another.
 */
public class HttpApplyReasonBean {
    /**
     * Both sides carry a b_id and a passport_id. Set all four, because nothing here checks or
     * fills them.
     */
    public String from_b_id;
    public String from_passport_id;
    public String to_b_id;
    public String to_passport_id;

    public void setFrom_b_id(String from_b_id) {
        this.from_b_id = from_b_id;
    }

    public void setFrom_passport_id(String from_passport_id) {
        this.from_passport_id = from_passport_id;
    }

    public void setTo_b_id(String to_b_id) {
        this.to_b_id = to_b_id;
    }

    public void setTo_passport_id(String to_passport_id) {
        this.to_passport_id = to_passport_id;
    }
}
