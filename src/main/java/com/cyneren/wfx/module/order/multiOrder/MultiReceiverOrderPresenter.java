/*
 * Runs a checkout screen that orders one product for several receivers. It loads the product
 * detail, quotes shipping for each receiver, creates a batch of trades, and on the WeChat route
 * fetches the pay parameters and later asks for the pay result before it opens the result page.
 * The steps are asynchronous and hand data on through fields: mProductDetail feeds the shipping,
 * voucher and encourage requests, tradeId from batch creation feeds every pay call and the result
 * page, and trans_id feeds the result query. So start() must deliver the detail first, and
 * requestOrder must succeed before either WeChat call.
 */
package com.cyneren.wfx.module.order.multiOrder;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.bean.product.ProductDetail;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.batchCreateTrade.Trade;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiReceiverOrderPresenter implements MultiReceiverContract.MultiReceiverOrderPresenter {

    private MultiReceiverContract.View mView;
    private String productId;
    private String teamId;
    private Activity activity;
    private ProductDetail mProductDetail;
    /**
     * Holds batch_pay_id from the batch-creation response. It stays null until an order succeeds.
     */
    private String tradeId;
    /**
     * Set from the WeChat pay-info response and sent back with the pay-result query.
     */
    private String trans_id;
    private boolean isFromShopCart;
    /**
     * Zero means the amount is not fetched yet. The toggle handlers fetch again whenever it is
     * still zero, so a server amount of 0 is requested again on each check.
     */
    private double couponValue;
    private double encourageMoneyValue;

    public MultiReceiverOrderPresenter(MultiReceiverContract.View mView, String productId, String
            teamId, Activity activity) {
        this.productId = productId;
        this.teamId = teamId;
        this.activity = activity;
        this.mView = mView;
        // Comes from the launching intent and defaults to false. Only the batch-order response
        // reads it, to flag the shopping cart for refresh.
        isFromShopCart = activity.getIntent().getBooleanExtra("isFromShopcart", false);
    }

    @Override
    public void onDestroy() {
        // Clears the value kept through DataSource.setOrderdMainActivity and closes any open
        // pay-way dialog.
        DataSource.setOrderdMainActivity(null);
        mView.dismissPayWayDialog();
    }

    @Override
    public void start() {
        requestProductDetail();
    }

    @Override
    public void requestProductDetail() {
        // Asks for the detail with the expand values supplier and prestore. The cached detail's
        // product.supplier_id is used later by the shipping and voucher requests.
        List<String> expand = new ArrayList<>();
        expand.add("supplier");
        expand.add("prestore");
        NetworkRepository.requestSupplierProductDetail(productId, teamId, PreferenceUtil
                .getInstance().getShopId(), 1, 1, 0, 0, expand, null, new
                BaseHttpCallBack<ProductDetail>() {
                    @Override
                    public void onBefore(OkHttpRequest okHttpRequest) {
                        super.onBefore(okHttpRequest);
                        mView.showDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mView.dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        mView.showToast("获取商品详情出错");
                    }

                    @Override
                    public void onResponse(ProductDetail productDetail) {
                        super.onResponse(productDetail);
                        // Cached for requestShippingList and requestCouponValue. Both read
                        // mProductDetail.product, so they depend on this response having arrived.
                        mProductDetail = productDetail;
                        mView.onGetProductDetail(productDetail);
                    }
                });
    }

    @Override
    public ProductDetail getProductDetail() {
        return mProductDetail;
    }

    /**
     * 请求物流信息，需要传入收货地址、商品数量、总重量和商品金额.
     */
    @Override
    public void requestShippingList(final Address_arrEntity address, long num, long
            totalWeight, String totalAmount) {
        // Precondition: mProductDetail must already be set, since its product and supplier id are
        // read here without a check.
        NetworkRepository.requestShippingPriceList(mProductDetail.product.supplier_id, "",
                address, num, totalWeight, totalAmount, new BaseHttpCallBack<OrderShipWayResult>() {
                    @Override
                    public void onBefore(OkHttpRequest okHttpRequest) {
                        super.onBefore(okHttpRequest);
                        mView.showDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mView.dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // Transport failures pass empty code and message plus the exception.
                        // Server logic errors pass code and message with a null exception, so the
                        // view can tell the two apart.
                        mView.onGetShippingListError("", "", e);
                    }

                    @Override
                    protected void onServerLogicError(String errorCode, String errorMessage) {
                        super.onServerLogicError(errorCode, errorMessage);
                        mView.onGetShippingListError(errorCode, errorMessage, null);
                    }

                    @Override
                    public void onResponse(OrderShipWayResult orderShipWayResult) {
                        super.onResponse(orderShipWayResult);
                        // The address is handed back with the result so the view can attach the
                        // quote to the receiver it was asked for.
                        mView.onGetShipWay(orderShipWayResult, address);
                    }
                }, mProductDetail.product);

    }

    /**
     * 下单，这个需要在选择配送方式之后.
     */
    @Override
    public void onOrder(List<MultiReceiverOrderBean> orderDatas) {
        // Checks run in a fixed order: shipping for every receiver first, then the UI is locked,
        // then a zero total skips the pay-way dialog.
        if (!checkOrder(orderDatas)) {
            //有没有确定好配送的订单.跳出.
            return;
        }
        mView.lockUi();
        // A zero total orders right away with itemSend 0, no voucher and payWay 0. Because payWay
        // 0 is the WeChat branch, a successful create then calls requestWeChatPayInfo for the free
        // batch.
        if (checkPriceZero(orderDatas)) {
            return;
        }
        mView.showPayWayDialog(orderDatas);

    }

    private boolean checkPriceZero(List<MultiReceiverOrderBean> listData) {
        // Exact comparison with 0d: only a total of exactly zero takes the shortcut.
        if (mView.getTotalPrice() == 0d) {
            requestOrder(0, 0, listData, 0);
            return true;
        }
        return false;
    }

    /**
     * Stops at the first receiver whose trade has no ship way and shows its 1-based position. With
     * three receivers where the second lacks one, the toast names receiver 2 and the method
     * returns false. An empty list returns true.
     */
    private boolean checkOrder(List<MultiReceiverOrderBean> listData) {
        boolean checkResult = false;
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).tradeArr.orderShipWay == null) {
                mView.showToast("第" + (i + 1) + "个收件人未选择配送方式! 请重新选择");
                return checkResult;
            }
        }
        checkResult = true;
        return checkResult;
    }

    @Override
    public void requestOrder(int itemSend, int is_used_voucher, List<MultiReceiverOrderBean>
            listData, int payWay) {
        // Builds one Trade per receiver bean and stamps the same voucher flag on each. The
        // batch-level prestore id comes from the last trade that uses prestore with a non-empty
        // id; if none does, it stays null with flag 0.
        List<Trade> trades = new ArrayList<>();
        String prestoreId = null;
        int is_used_prestore = 0;

        for (MultiReceiverOrderBean bean : listData) {
            Trade trade = bean.buildTrade();
            if (trade.is_used_prestore == 1 && !TextUtils.isEmpty(trade.prestore_id)) {
                prestoreId = trade.prestore_id;
                is_used_prestore = 1;
            }
            trade.is_used_voucher = is_used_voucher;
            trades.add(trade);
        }


        NetworkRepository.requestBatchCreateOrder(is_used_prestore, prestoreId, PreferenceUtil
                .getInstance().getShopId(), "android_ylwfx", "", "share", "b4c", trades,
                itemSend, new BaseHttpCallBack<String>() {


                    @Override
                    public void onBefore(OkHttpRequest okHttpRequest) {
                        super.onBefore(okHttpRequest);
                        // The dialog opened here is closed on transport error or, on the WeChat
                        // route, by requestWeChatPayInfo's onAfter.
                        mView.showDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        mView.dismissDialog();
                    }

                    @Override
                    protected void onServerLogicError(String errorCode, String errorMessage) {
                        super.onServerLogicError(errorCode, errorMessage);
                        ToastUtil.showMessage(activity, errorMessage);
                    }

                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString gives an empty string when batch_pay_id is absent, so
                            // tradeId becomes empty rather than null in that case.
                            tradeId = jsonObject.optString("batch_pay_id");
                            if (isFromShopCart) {
                                // Only orders started from the shopping cart set the refresh flag
                                // in DataSource.
                                DataSource.setRefreshShopCart(true);
                            }
                            // Only payWay 0 moves on to fetching WeChat pay parameters; any other
                            // value ends the flow here.
                            if (payWay == 0) {
                                requestWeChatPayInfo();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 请求微信支付信息.
     */
    @Override
    public void requestWeChatPayInfo() {
        // Uses tradeId from the batch-creation response, so it must run after requestOrder
        // succeeds.
        NetworkRepository.requestgetWechatPayInfo(tradeId, new BaseHttpCallBack<HttpWechatPayBean>
                () {
            @Override
            public void onBefore(OkHttpRequest okHttpRequest) {
                super.onBefore(okHttpRequest);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(HttpWechatPayBean httpWechatPayBean) {
                super.onResponse(httpWechatPayBean);
                // Kept so requestWeChatPayResult can send it together with tradeId.
                trans_id = httpWechatPayBean.getTrans_id();
                mView.wechatPay(httpWechatPayBean);
            }
        });
    }

    @Override
    public String getTradeId() {
        return tradeId;
    }

    /**
     * 请求微信支付结果.
     */
    @Override
    public void requestWeChatPayResult() {
        // Needs both tradeId from order creation and trans_id from the pay-info response.
        NetworkRepository.requestGetWechatPayResult(tradeId, trans_id, new CallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest okHttpRequest) {
                super.onBefore(okHttpRequest);
                mView.showDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissDialog();
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public String parseNetworkResponse(LocalResponse localResponse) throws Exception {
                String responseStr = localResponse.responseStr;
                JSONObject jsonObject = new JSONObject(responseStr);
                boolean success = "success".equals(jsonObject.optString("status"));
                if (success) {
                    return jsonObject.optString("data");
                }
                return null;
            }

            @Override
            public void onResponse(String paySuccess) {
                if (TextUtils.isEmpty(paySuccess)) {
                    mView.showToast("支付失败");
                    MLog.i("startPayResultPage", Utils.getLineNumber());
                    startPayResultPage(false);
                    return;
                } else {
                    mView.showToast("支付成功");
                    MLog.i("startPayResultPage", Utils.getLineNumber());
                    startPayResultPage(true);
                }
            }
        });
    }

    /**
     * 开始到付款结果页面 （支付成功或者失败）.
     */
    private void startPayResultPage(boolean paySuccess) {
        MLog.i("startPayResultPage", Utils.getLineNumber());
        // Opens the result page with the outcome and the current tradeId.
        UiHelper.startPayResultPage(activity, paySuccess, tradeId, true);
    }

    @Override
    public void onCouponToggleClicked(CompoundButton view, boolean isChecked) {
        // The first check with no cached amount fetches it, and the price is then recalculated in
        // onGetCoupon. Unchecking, or checking with a cached amount, recalculates the price
        // directly.
        if (isChecked && couponValue == 0) {
            // 获取代金券的值并且显示.
            requestCouponValue(view);
            return;
        }
        mView.onChangePrice();
    }

    private void onGetCoupon() {
        // Gives the fetched amount to the view before the price is recalculated, so the
        // recalculation can use it.
        mView.setUsedCoupon(couponValue);
        mView.onChangePrice();
    }

    @Override
    public void onEncourageToggleClicked(CompoundButton view, boolean isChecked) {
        // Same pattern as the coupon toggle: fetch on the first check while the cached amount is
        // zero, otherwise just recalculate.
        if (isChecked && encourageMoneyValue == 0) {
            // 获取鼓励金的值并且显示
            requestEncourageValue(view);
            return;
        }
        mView.onChangePrice();
    }

    @Override
    public double getEncourageMoneyValue() {
        return encourageMoneyValue;
    }

    @Override
    public double getCouponValue() {
        return couponValue;
    }

    @Override
    public void onBuyNumChanged(List<MultiReceiverOrderBean> listData, int position, long buyNum) {
        // Quotes shipping again for the one receiver whose quantity changed. Weight and amount
        // scale with quantity: 250 grams times 3 gives 750, and a VIP price of 12.5 times 3 gives
        // "37.5".
        MultiReceiverOrderBean bean = listData.get(position);
        SkuBean skuBean = bean.selectedSku;
        final long totalWeight = skuBean.grams * buyNum;
        String skuAmount = getSkuAmount(skuBean, buyNum);
        requestShippingList(bean.tradeArr.address, buyNum, totalWeight, skuAmount);
        // After asking for a new quote, the prestore dialog in the view is reset.
        mView.resetPreStoreDialog();
    }

    private String getSkuAmount(SkuBean bean, long buyNum) {
        // String.valueOf on the double product gives text such as "37.5" or "36.0", which is
        // passed on as the amount for the shipping quote.
        double vip_price = Utils.str2Double(bean.getVip_priceBySpliteRule());
        double amount = vip_price * buyNum;
        return String.valueOf(amount);
    }

    private void onGetEncourage() {
        mView.setUsedEncourageMoney(encourageMoneyValue);
        mView.onChangePrice();
    }

    private void requestCouponValue(final CompoundButton view) {
        // Nothing happens before the product detail arrives. On error the toggle is unchecked
        // again so it does not stay on without a value.
        if (mProductDetail == null) {
            return;
        }
        NetworkRepository.requestVoucher(mProductDetail.product.supplier_id,
                new BaseHttpCallBack<Coupon>() {
                    @Override
                    public void onBefore(OkHttpRequest okHttpRequest) {
                        super.onBefore(okHttpRequest);
                        mView.showDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mView.dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        view.setChecked(false);
                        ToastUtil.showMessage(activity, activity.getString(R.string
                                .voucherRequestFailed));

                    }

                    @Override
                    public void onResponse(Coupon coupon) {
                        super.onResponse(coupon);
                        // Cached, so later checks of the coupon toggle skip the request while the
                        // value stays non-zero.
                        couponValue = coupon.getAmountAsDouble();
                        onGetCoupon();
                    }
                });
    }

    private void requestEncourageValue(final CompoundButton view) {
        // Waits for the product detail like the voucher path does, although this request does not
        // pass a supplier id.
        if (mProductDetail == null) {
            return;
        }
        NetworkRepository.requestEncourage(new BaseHttpCallBack<Coupon>() {
            @Override
            public void onBefore(OkHttpRequest okHttpRequest) {
                super.onBefore(okHttpRequest);
                mView.showDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Unchecks the toggle on failure, so it does not stay on with no encourage amount
                // behind it.
                view.setChecked(false);
                ToastUtil.showMessage(activity, activity.getString(R.string.encourageRequestFailed));

            }

            @Override
            public void onResponse(Coupon encourage) {
                super.onResponse(encourage);
                // Cached, so later checks skip the request while the amount is non-zero.
                // onGetEncourage then pushes it to the view and recalculates the price.
                encourageMoneyValue = encourage.getAmountAsDouble();
                onGetEncourage();
            }
        });
    }


}
