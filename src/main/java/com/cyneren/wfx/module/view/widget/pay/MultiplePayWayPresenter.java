/*
 * Pays for several orders at once. requestOrder turns every MultiReceiverOrderBean into a Trade,
 * creates a batch order on the server and stores the returned batch_pay_id in tradeId. Only then
 * does it run the parent's payment request for the chosen channel. The builder-style setters must
 * be called before a pay button is pressed, setList above all, since requestOrder iterates the
 * list. The pay-way overrides map to channel codes 1 Alipay, 2 WeChat, 3 offline and 4 balance.
 */
package com.cyneren.wfx.module.view.widget.pay;

import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.trade.batchCreateTrade.Trade;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiplePayWayPresenter extends BasePayWayPresenter {

    private List<MultiReceiverOrderBean> list;

    private int is_used_encourage;
    private int is_used_voucher;
    /**
     * Order-level prestore choice, applied to any trade that does not carry its own prestore id.
     */
    private int is_used_prestore = 0;
    private String prestore_id = "";

    private boolean isFromShopCart;

    public MultiplePayWayPresenter(String tradeId, PayWayContract.View view) {
        super(tradeId, view);
    }

    public MultiplePayWayPresenter setFromShopCart(boolean fromShopCart) {
        isFromShopCart = fromShopCart;
        return this;
    }

    public MultiplePayWayPresenter setIs_used_encourage(int is_used_encourage) {
        this.is_used_encourage = is_used_encourage;
        return this;
    }

    public MultiplePayWayPresenter setIs_used_voucher(int is_used_voucher) {
        this.is_used_voucher = is_used_voucher;
        return this;
    }

    public MultiplePayWayPresenter setIs_used_prestore(int is_used_prestore, String prestore_id) {
        this.is_used_prestore = is_used_prestore;
        this.prestore_id = prestore_id;
        return this;
    }

    public MultiplePayWayPresenter setList(List<MultiReceiverOrderBean> list) {
        this.list = list;
        return this;
    }

    @Override
    public void onAliPay() {
        requestOrder(1);
    }

    @Override
    public void onWeChatPay() {
        requestOrder(2);
    }

    @Override
    public void onOfflinePay() {
        requestOrder(3);
    }

    @Override
    public void onBalancePay() {
        requestOrder(4);
    }

    /**
     * Request-level prestore values come from the last trade that ends up using prestore. E.g.
     * trades A (own prestore "X") and B (none), with is_used_prestore 1 and prestore_id "P", send
     * 1 and "P", and B is given "P"; with no prestore anywhere they send 0 and null. Each trade's
     * voucher flag is overwritten with this presenter's, and is_used_encourage goes on the batch
     * request itself.
     */
    public void requestOrder(final int payWay) {
        List<Trade> list_trade = new ArrayList<>();
        int used_prestore = 0;
        // Local variable that shadows the field; it stays null unless some trade uses prestore.
        String prestore_id = null;
        for (MultiReceiverOrderBean bean : list) {
            Trade tradeBean = bean.buildTrade();
            if (tradeBean.is_used_prestore == 1 && !TextUtils.isEmpty(tradeBean.prestore_id)) {
                used_prestore = 1;
                prestore_id = tradeBean.prestore_id;
            } else {
                if (this.is_used_prestore == 1) {
                    used_prestore = 1;
                    prestore_id = this.prestore_id;
                    tradeBean.is_used_prestore = 1;
                    tradeBean.prestore_id = prestore_id;
                }
            }
            tradeBean.is_used_voucher = this.is_used_voucher;
            list_trade.add(tradeBean);
        }

        NetworkRepository.requestBatchCreateOrder(used_prestore, prestore_id, PreferenceUtil.getInstance().getShopId(), "android_ylwfx", "", "share", "b4c", list_trade,
                is_used_encourage, new BaseHttpCallBack<String>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        mView.showLoadingDialog("");
                    }

                    // The loading dialog is left open here. On success it is closed by the onAfter
                    // of the chained WeChat, Alipay or balance request, and on error by onError
                    // below.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        mView.disMissLoadingDialog();
                    }

                    @Override
                    protected void onServerLogicError(String errorCode, String errorMsg) {
                        super.onServerLogicError(errorCode, errorMsg);
                        mView.showToast(errorMsg);
                    }

                    @Override
                    public void onResponse(String rs) {
                        super.onResponse(rs);
                        try {
                            JSONObject object = new JSONObject(rs);
                            // Later payment requests and startPayResultPage use this batch id
                            // instead of the one passed to the constructor; optString gives ""
                            // when the key is missing.
                            tradeId = object.optString("batch_pay_id");
                            if (isFromShopCart) {
                                DataSource.setRefreshShopCart(true);
                            }

                            switch (payWay) {
                                // Code 0 is handled like WeChat, though no pay-way method here
                                // sends it.
                                case 0:
                                case 2:
                                    requestWeChatPayInfo();
                                    break;
                                case 1:
                                    requestAliPayInfo();
                                    break;
                                case 3:
                                    requestOfflinePay(tradeId);
                                    break;
                                case 4:
                                    requestBalancePayInfo();
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
