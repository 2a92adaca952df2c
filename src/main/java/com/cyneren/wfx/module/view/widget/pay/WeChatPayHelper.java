package com.cyneren.wfx.module.view.widget.pay;

import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Starts a WeChat app payment for the prepaid order the server made.
 */
public class WeChatPayHelper {

    /**
     * @return false when the request could not be sent (e.g. WeChat is not installed)
     */
    public static boolean wechatPay(IWXAPI api, HttpWechatPayBean bean) {
        PayReq req = new PayReq();
        req.appId = JalvaDorConstant.getWEIXIN_APPID(false);
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        // A fixed package value that the WeChat app-pay request expects.
        req.packageValue = "Sign=WXPay";
        req.sign = bean.getSign();
        // The server's transaction id goes in extData, so it comes back with the payment result.
        req.extData = bean.getTrans_id();
        // The API is registered with the same app id the request carries.
        api.registerApp(req.appId);
        boolean sent = api.sendReq(req);
        MLog.d("WeChatPayHelper", "sendReq " + sent);
        return sent;
    }
}
