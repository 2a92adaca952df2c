/*
 * Pay-result screen for multi-receiver orders: "look orders" opens the order list with 2 after a
 * successful payment and 1 otherwise.
 */
package com.cyneren.wfx.module.order.multiOrder;

import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.order.PayResultActivity;

public class MultiOrderPayResultActivity extends PayResultActivity {

    @Override
    protected void onLookOrders() {
        UiHelper.startMyOrder(this, isPaySuccess() ? 2 : 1);
    }
}
