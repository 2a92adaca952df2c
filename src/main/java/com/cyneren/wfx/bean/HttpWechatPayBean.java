package com.cyneren.wfx.bean;

/**
 * The prepaid order the server made for a WeChat payment.
 */
public class HttpWechatPayBean extends BaseData {
    public String trans_id;
    /**
     * paid_price has no getter; read the field and parse it where a number is needed.
     */
    public String paid_price;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;

    public String getTrans_id() {
        return trans_id;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    /**
     * timestamp stays a String, exactly as the server gave it.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
