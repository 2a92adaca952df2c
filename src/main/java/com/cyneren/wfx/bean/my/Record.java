package com.cyneren.wfx.bean.my;

/**
 * A withdrawal: to "personal_alipay" or "personal_bank", its status ("pending", "checked",
 * "unusual", "success", "fail") and apply_time in seconds.
 */
public class Record {
    public String type;
    public String bank;
    public String name;
    public String num;
    /**
     * amount is text and apply_time is in seconds, not milliseconds.
     */
    public String amount;
    public long apply_time;
    public String status;
}
