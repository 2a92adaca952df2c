package com.cyneren.wfx.bean;

import com.alipay.sdk.pay.AlipayConfig;

/**
 * Holds the parameters of one Alipay payment, each stored as a String. Every setter returns this,
 * so values can be chained, for example setPartner(p).setSign(s).setTotal_fee(f). initAlipayConfig
 * then copies all of them into AlipayConfig's static state, which the Alipay payment code reads.
 */
public class HttpAlipayBean extends BaseData {

    private String service;
    private String partner;
    private String app_id;
    private String sign_type;
    private String sign;
    private String notify_url;
    private String _input_charset;
    private String appenv;
    private String out_trade_no;
    private String subject;
    private String payment_type;
    private String seller_id;
    private String total_fee;
    private String body;
    private String it_b_pay;
    /**
     * sign has a setter but no getter, unlike the other fields; it is only read inside
     * initAlipayConfig.
     */
    private String extern_token;

    public String getService() {
        return service;
    }

    public HttpAlipayBean setService(String service) {
        this.service = service;
        return this;
    }

    /**
     * Passes all sixteen fields to their AlipayConfig setters without any checks, so null fields
     * are passed as null. The values land in static state shared by the whole process, so it has
     * to be called for each order before that order's payment starts. Two names differ: seller_id
     * goes to setSELLER and total_fee goes to setTotal_price.
     */
    public void initAlipayConfig() {
        AlipayConfig.setPARTNER(partner);
        AlipayConfig.setSign_type(sign_type);
        AlipayConfig.setSign(sign);
        AlipayConfig.setSubject(subject);
        AlipayConfig.setNofify_url(notify_url);
        AlipayConfig.setAppId(app_id);
        AlipayConfig.setAPPENV(appenv);
        AlipayConfig.setService(service);
        AlipayConfig.setBody(body);
        AlipayConfig.setOut_trade_no(out_trade_no);
        AlipayConfig.setPayment_type(payment_type);
        AlipayConfig.setSELLER(seller_id);
        AlipayConfig.setIt_b_pay(it_b_pay);
        AlipayConfig.setExtern_token(extern_token);
        AlipayConfig.set_input_charset(_input_charset);
        AlipayConfig.setTotal_price(total_fee);
    }


    public String getPartner() {
        return partner;
    }

    public HttpAlipayBean setPartner(String partner) {
        this.partner = partner;
        return this;
    }

    public HttpAlipayBean setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String get_input_charset() {
        return _input_charset;
    }

    public HttpAlipayBean set_input_charset(String _input_charset) {
        this._input_charset = _input_charset;
        return this;
    }

    public String getSign_type() {
        return sign_type;
    }

    public HttpAlipayBean setSign_type(String sign_type) {
        this.sign_type = sign_type;
        return this;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public HttpAlipayBean setNotify_url(String notify_url) {
        this.notify_url = notify_url;
        return this;
    }

    public String getApp_id() {
        return app_id;
    }

    public HttpAlipayBean setApp_id(String app_id) {
        this.app_id = app_id;
        return this;
    }

    public String getAppenv() {
        return appenv;
    }

    public HttpAlipayBean setAppenv(String appenv) {
        this.appenv = appenv;
        return this;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public HttpAlipayBean setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
        return this;
    }

    public String getSubject() {
        return subject;
    }

    public HttpAlipayBean setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public HttpAlipayBean setPayment_type(String payment_type) {
        this.payment_type = payment_type;
        return this;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public HttpAlipayBean setSeller_id(String seller_id) {
        this.seller_id = seller_id;
        return this;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    /**
     * The amount is kept as text and passed through unchanged; nothing here parses or formats it.
     */
    public HttpAlipayBean setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
        return this;
    }

    public String getBody() {
        return body;
    }

    public HttpAlipayBean setBody(String body) {
        this.body = body;
        return this;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public HttpAlipayBean setIt_b_pay(String it_b_pay) {
        this.it_b_pay = it_b_pay;
        return this;
    }

    public String getExtern_token() {
        return extern_token;
    }

    public HttpAlipayBean setExtern_token(String extern_token) {
        this.extern_token = extern_token;
        return this;
    }
}
