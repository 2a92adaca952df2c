package com.cyneren.wfx.bean.message;

/**
 * What a notice links to: extra_msg_type ("product", "level", "supplier_trade", ...) and its id.
 */
public class NoticeBean {
    private String extra_msg_type;
    private String extra_msg_value;

    public String getExtra_msg_type() {
        return extra_msg_type;
    }

    public void setExtra_msg_type(String extra_msg_type) {
        this.extra_msg_type = extra_msg_type;
    }

    public String getExtra_msg_value() {
        return extra_msg_value;
    }

    public void setExtra_msg_value(String extra_msg_value) {
        this.extra_msg_value = extra_msg_value;
    }
}
