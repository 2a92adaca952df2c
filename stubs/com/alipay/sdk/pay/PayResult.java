// Stand-in for the app's copy of Alipay's demo PayResult (com.alipay.sdk.pay; the Alipay SDK is not served): reads
// the result map of a payment.
package com.alipay.sdk.pay;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /** "9000" paid, "8000" being confirmed, "6001" cancelled by the user, anything else failed. */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
