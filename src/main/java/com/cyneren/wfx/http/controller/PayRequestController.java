/*
 * Requests payment data for a trade from the WeChat Pay and Alipay endpoints. Each method sends
 * the trade id plus a source tag chosen by JalvaDorConstant.isYLPlatform(). When that check is
 * false, the method also adds the value from JalvaDorConstant.GetEnterprise(). All three calls are
 * GETs with the dialog shown.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

public class PayRequestController extends BaseRequestController {

    public PayRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    /**获取微信支付信息
     */
    public void sendRequestgetWechatPayInfo(String t_id) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("trade_id", t_id);
        boolean isYLPlatform = JalvaDorConstant.isYLPlatform();
        // On the platform the source is "app"; otherwise it is "enterprise_app", and the
        // enterprise parameter is added.
        params.put("source", isYLPlatform ? "app" : "enterprise_app");
        if (!isYLPlatform) {
            params.put("enterprise", JalvaDorConstant.GetEnterprise());
        }
        getSendRequest(ServerUrl.PAY.GET_WECHAT_PAY_INFO, params, 2117, true, "");
    }


    /**获取微信支付结果
     */
    public void sendRequestGetWechatPayResult(String t_id, String queryId) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("trade_id", t_id);
        // queryId is sent as trans_id alongside the trade id to look up the result.
        params.put("trans_id", queryId);
        boolean isYLPlatform = JalvaDorConstant.isYLPlatform();
        params.put("source", isYLPlatform ? "app" : "enterprise_app");
        if (!isYLPlatform) {
            params.put("enterprise", JalvaDorConstant.GetEnterprise());
        }
        getSendRequest(ServerUrl.PAY.GET_WECHAT_PAY_RESULT, params, 2119, true, "");
    }


    /** 获取支付宝支付信息
     */
    public void sendRequestGetAlipayInfo(String t_id, String executor_id, String type, String value) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("trade_id", t_id);
        params.put("app_id", executor_id);

        boolean isYLPlatform = JalvaDorConstant.isYLPlatform();
        // On the platform the Alipay source is "wdwd", not the "app" used by the WeChat calls; the
        // off-platform value is the same.
        params.put("source", isYLPlatform ? "wdwd" : "enterprise_app");
        if (!isYLPlatform) {
            params.put("enterprise", JalvaDorConstant.GetEnterprise());
        }
        // type and value pass through unchanged as appenv and extern_token, just as executor_id is
        // sent as app_id.
        params.put("appenv", type);
        params.put("extern_token", value);

        getSendRequest(ServerUrl.PAY.GET_ALIPAY_PAY_INFO, params, 2118, true, "");
    }

}
