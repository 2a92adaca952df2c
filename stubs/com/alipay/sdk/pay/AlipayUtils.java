// Stand-in for the app's copy of Alipay's demo helper (com.alipay.sdk.pay; the Alipay SDK is not served by any
// registry), a billing stand-in: no cashier opens and nothing is paid. Each payment answers as one the user
// cancelled ("6001"), posted to the caller's Handler as what 1 with the result map, as the SDK's payV2 result is.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class AlipayUtils {
    public static final int SDK_PAY_FLAG = 1;

    /** The SDK would show its cashier over this activity. */
    public AlipayUtils(Activity activity) {
    }

    /** signedOrderInfo is the order string the server signed. */
    public void pay(Handler handler, String signedOrderInfo) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
    }
}
