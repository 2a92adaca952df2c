package com.cyneren.wfx.bean.shop;

/**
 * The terms a group buy is set up with; times in seconds, first_discount off the first order,
 * buy_limit 0 for no limit.
 */
public class GroupBuyTermsBean {
    /**
     * Shared by the create request and the group buy detail. Times are seconds: multiply by 1000
     * before comparing with System.currentTimeMillis().
     */
    private long start_time;
    private long end_time;
    /**
     * A float, so values like 0.1 are not exact; round before showing money.
     */
    private float first_discount;
    private int join_num;
    /**
     * 0 means no limit, so test for 0 before comparing a count against it.
     */
    private int buy_limit;
    private String succ_qr_code;
    private String succ_reminder;

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public float getFirst_discount() {
        return first_discount;
    }

    public void setFirst_discount(float first_discount) {
        this.first_discount = first_discount;
    }

    public int getJoin_num() {
        return join_num;
    }

    public void setJoin_num(int join_num) {
        this.join_num = join_num;
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public void setBuy_limit(int buy_limit) {
        this.buy_limit = buy_limit;
    }

    public String getSucc_qr_code() {
        return succ_qr_code;
    }

    public void setSucc_qr_code(String succ_qr_code) {
        this.succ_qr_code = succ_qr_code;
    }

    public String getSucc_reminder() {
        return succ_reminder;
    }

    public void setSucc_reminder(String succ_reminder) {
        this.succ_reminder = succ_reminder;
    }
}
