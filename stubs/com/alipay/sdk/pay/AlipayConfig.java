// Stand-in for the app's copy of Alipay's demo config (com.alipay.sdk.pay; the Alipay SDK is not served by any
// registry): the order parameters of the mobile "securitypay" payment, as the server sends them.
package com.alipay.sdk.pay;

public class AlipayConfig {
    private static String partner;
    private static String sign_type;
    private static String sign;
    private static String subject;
    private static String notify_url;
    private static String app_id;
    private static String appenv;
    private static String service;
    private static String body;
    private static String out_trade_no;
    private static String payment_type;
    private static String seller_id;
    private static String it_b_pay;
    private static String extern_token;
    private static String _input_charset;
    private static String total_fee;

    public static void setPARTNER(String value) {
        partner = value;
    }

    public static void setSign_type(String value) {
        sign_type = value;
    }

    public static void setSign(String value) {
        sign = value;
    }

    public static void setSubject(String value) {
        subject = value;
    }

    public static void setNofify_url(String value) {
        notify_url = value;
    }

    public static void setAppId(String value) {
        app_id = value;
    }

    public static void setAPPENV(String value) {
        appenv = value;
    }

    public static void setService(String value) {
        service = value;
    }

    public static void setBody(String value) {
        body = value;
    }

    public static void setOut_trade_no(String value) {
        out_trade_no = value;
    }

    public static void setPayment_type(String value) {
        payment_type = value;
    }

    public static void setSELLER(String value) {
        seller_id = value;
    }

    public static void setIt_b_pay(String value) {
        it_b_pay = value;
    }

    public static void setExtern_token(String value) {
        extern_token = value;
    }

    public static void set_input_charset(String value) {
        _input_charset = value;
    }

    public static void setTotal_price(String value) {
        total_fee = value;
    }
}
