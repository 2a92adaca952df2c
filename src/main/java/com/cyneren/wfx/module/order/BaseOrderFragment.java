/*
 * Base for the order-placing fragments. It holds the special-price flag, supplier id and team id
 * that subclasses read, and turns a trade-creation response into a jump to the order confirmation
 * screen. Only request code 2008 is treated this way: its JSON is read for trade_id, which is
 * passed on with the special-price flag.
 */
package com.cyneren.wfx.module.order;

import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;

import org.json.JSONObject;

/**
 * 下单父类
 */
public abstract class BaseOrderFragment extends BaseFragment {

    public boolean is_speical;
    private String supplier_id;

    public String team_id;

    public String getSupplier_id() {
        return supplier_id;
    }

    /**
     * Returns this so the call can be chained where the fragment is created.
     */
    public BaseOrderFragment setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
        return this;
    }

    public abstract void setJsonData(String jsonData);

    protected void onParseTradeSuccess(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String trade_id = jsonObject.optString("trade_id");
            //点击提交订单成功后，跳转确认订单界面
            UiHelper.startOrderConfirmActivity(activity, trade_id, false,is_speical);
        } catch (Exception e) {
            // A malformed response is only printed, and no navigation happens.
            e.printStackTrace();
        }

    }

    @Override
    public void onResponseSuccess(int requestCode, String jsonStr) {
        super.onResponseSuccess(requestCode, jsonStr);
        if (requestCode == 2008) {
            onParseTradeSuccess(jsonStr);
        }
    }

    @Override
    protected int getChildFragmentLayout() {
        return 0;
    }
}
