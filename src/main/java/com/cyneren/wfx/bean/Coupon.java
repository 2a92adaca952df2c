package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.payResult.PayResultBean;

/**
 * A voucher or encourage money the order can use; amount is a string of yuan.
 */
public class Coupon extends PayResultBean.Coupon {

    /**
     * 0 when the amount is missing or not a number.
     */
    public double getAmountAsDouble() {
        try {
            // amount comes from PayResultBean.Coupon. "12.50" gives 12.5, while null or "12.50元"
            // throws here and gives 0.
            return Double.parseDouble(amount);
        } catch (Exception e) {
            return 0;
        }
    }
}
