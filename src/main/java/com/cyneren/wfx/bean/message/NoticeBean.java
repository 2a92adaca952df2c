package com.cyneren.wfx.bean.message;

/**
 * What a notice links to: extra_msg_type ("product", "level", "supplier_trade", ...) and its id.
 */
public class NoticeBean {
    public String extra_msg_type;
    /**
     * extra_msg_value is the id of the thing that extra_msg_type names.
     */
    public String extra_msg_value;

    public String getExtra_msg_type() {
        return extra_msg_type;
    }

    public String getExtra_msg_value() {
        return extra_msg_value;
    }
}
