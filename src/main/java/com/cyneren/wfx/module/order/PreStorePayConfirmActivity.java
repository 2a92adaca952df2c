/*
 * Shows a confirmation screen for an order paid with a prepaid deposit item and starts whichever
 * payment the order still needs. Labels and prices come from Intent extras, and the shared
 * JalvadorApplication.instance.tradeDetail supplies the trade items and pay id. A tap on pay
 * branches on tradeType: 1 first converts the temporary trade and continues in onTmpTradeSuccess,
 * 2 continues at once, and any other value opens a batch pay-way window. When totalPrice equals
 * totalPriceExceptShip, the WeChat pay info is requested instead of a window being shown. That
 * reply either jumps to the result page, when paid_price is zero, or hands a PayReq to the WeChat
 * app.
 */
package com.cyneren.wfx.module.order;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.PayRequestController;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.view.widget.pay.BasePayWayPresenter;
import com.cyneren.wfx.module.view.widget.pay.MultiplePayWayPresenter;

import java.util.Map;
import java.util.TreeMap;

/**
 * 预存款支付类型的支付界面
 */
public class PreStorePayConfirmActivity extends BaseActivity {

    /**
     * Stays null until the balance reply is parsed; both pay-way windows read the deposit from it.
     */
    private Account account = null;
    private TradeRequestController tradeRequestController;
    private PayRequestController payRequestController;
    private Address_arrEntity address;
    private int tradeType1;
    private double priceInAll;
    /**
     * Set only in onTmpTradeSuccess and never cleared, so it lasts for the life of the screen.
     */
    private boolean is_tmp_trade_success = false; // 临时订单是否生成成功
    /**
     * shipPrice, totalPrice and totalPriceExceptShip are kept as strings for display. The last two
     * are run through Double.parseDouble on each tap, so a missing or non-numeric extra throws
     * there.
     */
    private String shipPrice;
    private String totalPrice;
    private String totalPriceExceptShip;
    /**
     * The same id is passed to the trade conversion, the single-trade pay window, the paying
     * dialog and the result page.
     */
    private String tradeId;
    /**
     * Recorded from each WeChat pay info reply.
     */
    private String trans_id;
    /***微信支付 */
    private PayReq req;
    private IWXAPI msgApi = null;
    /**
     * At most one window is kept; any earlier one is dismissed before a new one is built.
     */
    private OrderPayWayWindow orderPayWayWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_prestore_pay_confirm;
    }

    @Override
    protected void initView() {
        super.initView();
        // The balance request goes out before the Intent extras are read; its reply (code 4000)
        // fills account, which the pay-way windows read, so until that reply arrives a tap on pay
        // asks for it again instead.
        requestNetDate_amount();
        initWXPay();
        tradeRequestController = new TradeRequestController(this);
        payRequestController = new PayRequestController(this);
        setTitle("支付确认");
        Intent intent = getIntent();
        // Missing extras default to 0, so an absent tradeType takes the last branch of the click
        // handler.
        priceInAll = intent.getDoubleExtra("priceInAll", 0);
        // Declared final because the click listener below captures it.
        final int tradeType = intent.getIntExtra("tradeType", 0);
        tradeType1 = intent.getIntExtra("tradeType1", 0);
        address = (Address_arrEntity) intent.getSerializableExtra("address");
        tradeId = intent.getStringExtra("tradeId");
        final String preStoreId = intent.getStringExtra("preStoreId");
        String preStoreName = intent.getStringExtra("preStoreName");
        String preStoreValue = intent.getStringExtra("preStoreValue");
        totalPrice = intent.getStringExtra("totalPrice");
        totalPriceExceptShip = intent.getStringExtra("totalPriceExceptShip");
        shipPrice = intent.getStringExtra("shipPrice");

        TextView tv_prestore_name = (TextView) findViewById(R.id.tv_prestore_name);
        TextView tv_prestore_value = (TextView) findViewById(R.id.tv_prestore_value);
        TextView tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        TextView tv_prestore_price = (TextView) findViewById(R.id.tv_prestore_price);
        TextView tv_shipping_price = (TextView) findViewById(R.id.tv_shipping_price);
        TextView tv_pp = (TextView) findViewById(R.id.tv_pp);
        tv_prestore_name.setText(preStoreName);
        tv_prestore_value.setText("￥"+preStoreValue);
        tv_total_price.setText("￥"+totalPrice);
        tv_prestore_price.setText("￥"+totalPriceExceptShip);
        tv_prestore_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
        tv_prestore_price.getPaint().setAntiAlias(true);
        tv_shipping_price.setText("￥"+shipPrice);
        Button btn_pay = (Button) findViewById(R.id.btn_pay);
        // tradeType1 of -1 only changes the label and button text; the pay flow does not read it.
        if(tradeType1 == -1) {
            tv_pp.setText("预存款已抵扣：");
            btn_pay.setText("确认");
        }
        btn_pay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Dismissing first keeps a second window from stacking on top of one left open.
            	if(orderPayWayWindow != null) {
                	orderPayWayWindow.dismiss();
                }
                if(tradeType == 1) {
                    // Once the temporary trade has been converted, a second tap resumes payment
                    // directly, so the conversion is never requested twice.
                    if(is_tmp_trade_success) {
                        onTmpTradeSuccess(null);
                    } else {
                        // Tags every item of the shared trade with the deposit id before it is
                        // sent. This relies on tradeDetail having been filled before this screen
                        // opened.
                        for (TradeArr d: JalvadorApplication.instance.tradeDetail.trade_arr) {
                            d.preStoreId = preStoreId;
                            d.is_used_prestore = 1;
                        }

                        // Its success reply, code 7300, calls onTmpTradeSuccess.
                        tradeRequestController.requestTempTradeToTradeV1(tradeId, "", address, JalvadorApplication.instance.tradeDetail.trade_arr, 0);
                    }
                } else if(tradeType == 2) {
                    // This is an exact double comparison. For example, "30.00" and "30.00" give 0,
                    // so WeChat pay info is requested; "35.00" and "30.00" give 5.0, so the
                    // pay-way dialog opens.
                    if((Double.parseDouble(totalPrice) - Double.parseDouble(totalPriceExceptShip)) == 0)
                    {
                        //全部都用预存款进行支付的时候
                        payRequestController.sendRequestgetWechatPayInfo(getPayId());
                    } else {
                        showPayWayDiaLog();
                    }
                } else {
                    if (account == null) {
                        showToast("获取账户余额失败，请重试");
                        requestNetDate_amount();
                        return;
                    }
                	// Opens in batch mode with an empty trade id; the presenter works from the
                	// shared listBean instead.
                	orderPayWayWindow = new OrderPayWayWindow(PreStorePayConfirmActivity.this, "").setShouldShowAliPay().setBatch(true);
                    orderPayWayWindow.setBalance(Utils.formatPrice(account.getCapital_info().getDeposit()));
                    orderPayWayWindow.setTotalPrice(shipPrice);
                    MultiplePayWayPresenter presenter = new MultiplePayWayPresenter("", orderPayWayWindow);
                    presenter.setIs_used_prestore(1, preStoreId);
                    presenter.setList(JalvadorApplication.instance.listBean).setFromShopCart(false);
                    // With nothing left to pay, the order is requested straight through the
                    // presenter and the window is never shown.
                    if ((Double.parseDouble(totalPrice)
                            - Double.parseDouble(totalPriceExceptShip)) == 0) {
                        presenter.requestOrder(0);
                    } else {
                        orderPayWayWindow.setPresenter(presenter);
                        orderPayWayWindow.show();
                    }
                }
            }
        });
    }
    
    /**
     * Builds one reusable PayReq and registers the app id with the WeChat SDK.
     */
    private void initWXPay() {
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(this, JalvaDorConstant.getWEIXIN_APPID(false));
        msgApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));


    }

    /**
     * Queries the balance of the current shop, using the stored shop id with account type "shop".
     * The reply arrives in onResponseSuccess as code 4000.
     */
    private void requestNetDate_amount(){
        Map<String,Object> queryParams = new TreeMap<String,Object>();
        queryParams.put("thirdpart_id", PreferenceUtil.getInstance().getShopId());
        queryParams.put("account_type", "shop");
        getRequestController().requestNetDate_amount(queryParams);
    }

    @Override
    public void onResponseSuccess(int requestCode, String result) {
        super.onResponseSuccess(requestCode, result);
        disMissLoadingDialog();
        switch (requestCode) {

            // 账户余额
            case 4000:
                account = JSON.parseObject(result, Account.class);
                break;

            // 临时订单转正式订单
            case 7300:
                onTmpTradeSuccess(result);
                break;

            // 微信支付信息
            case 2117:
                showLoadingDialog("");
                HttpWechatPayBean wechatPayBean = JSON.parseObject(result, HttpWechatPayBean.class);
                trans_id = wechatPayBean.getTrans_id();
                wechatPay(wechatPayBean);
                break;

        }
    }

    /**
     * The result is not read. Setting the flag makes later taps skip the conversion, and the rest
     * repeats the tradeType 2 decision.
     */
    private void onTmpTradeSuccess(String result) {
        is_tmp_trade_success = true;
        if((Double.parseDouble(totalPrice) - Double.parseDouble(totalPriceExceptShip)) == 0)
        {
            //全部都用预存款进行支付的时候
            payRequestController.sendRequestgetWechatPayInfo(getPayId());
        } else {
            showPayWayDiaLog();
        }
    }

    /**
     * Order type 3 pays by the trade's own id, and other types pay by the parent trade id. An
     * empty string is returned when no trade is held.
     */
    private String getPayId() {
        if(JalvadorApplication.instance.tradeDetail != null) {
            if (JalvadorApplication.instance.tradeDetail.fetchOrderType() == 3) {
                return JalvadorApplication.instance.tradeDetail.id;
            } else {
                return JalvadorApplication.instance.tradeDetail.prt_trade_id;
            }
        }
        return "";
    }
    /**
     * Returns true and opens the success page only for a non-empty paid_price equal to zero, such
     * as "0.00". An empty or nonzero value returns false so the WeChat payment goes ahead.
     */
    private boolean prePayWay(String paid_price) {
        if (!TextUtils.isEmpty(paid_price) && Utils.str2Double(paid_price) == 0) {
            startPayResultPage(true);
           return true;
        }
        return false;
    }

    private void wechatPay(HttpWechatPayBean wechatPayBean) {
        if(prePayWay(wechatPayBean.paid_price)){
            disMissLoadingDialog();
            return;
        }
        // 微信下单
        req.appId = JalvaDorConstant.getWEIXIN_APPID(false);
        req.partnerId = wechatPayBean.getPartnerid();
        req.prepayId = wechatPayBean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wechatPayBean.getNoncestr();
        req.timeStamp = wechatPayBean.getTimestamp();
        req.sign = wechatPayBean.getSign();
        msgApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
        // Hands the request to the WeChat app, then shows a paying dialog for this trade while it
        // waits.
        msgApi.sendReq(req);
        showPayingDialog(tradeId);
    }

    private void startPayResultPage(boolean is_success) {
        UiHelper.startPayResultPage(PreStorePayConfirmActivity.this, is_success, tradeId, false);
    }

    /**
     * Builds a single-trade window bound to tradeId with a BasePayWayPresenter. Like the batch
     * window, it shows shipPrice as the amount and needs the balance first.
     */
    private void showPayWayDiaLog() {
        if (orderPayWayWindow != null) {
            orderPayWayWindow.dismiss();
        }
        if (account == null) {
            showToast("获取账户余额失败，请重试");
            requestNetDate_amount();
            return;
        }
        orderPayWayWindow = new OrderPayWayWindow(PreStorePayConfirmActivity.this, tradeId).setShouldShowAliPay();
        orderPayWayWindow.setBalance(Utils.formatPrice(account.getCapital_info().getDeposit()));
        orderPayWayWindow.setTotalPrice(shipPrice);
        BasePayWayPresenter presenter = new BasePayWayPresenter(tradeId, orderPayWayWindow);
        orderPayWayWindow.setPresenter(presenter);
        orderPayWayWindow.show();
    }
}
