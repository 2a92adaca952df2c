/*
 * Runs the order-confirmation screen. It loads a pending trade and the shop's account balance,
 * lets the user pick a delivery address or a customer, fetches shipping options, and keeps a
 * running total that accounts for vouchers, encourage money and pre-deposit. Network replies
 * arrive in onResponseSuccess and onResponseFail keyed by request code, and each handler updates
 * shared fields such as tradeDetail, address, account and priceInAll that later steps read. The
 * order button validates address, shipping, invoice and delivery first, then either hands off to
 * the pre-deposit payment window or converts the temporary trade to a formal one (request 7300)
 * before opening payment. Payment goes through Alipay, WeChat Pay or OrderPayWayWindow.
 */
package com.cyneren.wfx.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.AlipayUtils;
import com.alipay.sdk.pay.PayResult;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.bean.orderShipWay.Postage;
import com.cyneren.wfx.bean.orderShipWay.PostageResult;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.DoubleUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.http.controller.PayRequestController;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.memeber.MemberListActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.view.adapter.OrderConfirm.OrderConfirmListAdapter;
import com.cyneren.wfx.module.view.widget.PreStoreAccountDialogHelper;
import com.cyneren.wfx.module.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.view.widget.pay.BasePayWayPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

public class OrdersConfirmActivity extends BaseActivity implements OrderConfirmListAdapter.OnChangeValueListener,
        IWXAPIEventHandler, PreStoreAccountDialogHelper.OnProcessListener {
    /**
     * Message codes for payHandler: SDK_PAY_FLAG carries an Alipay result map, and SDK_CHECK_FLAG
     * carries a check result that is only shown as a toast.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;
    private View layoutAddress;
    private TextView txt_address, txt_detail, txt_add;

    /**
     * Address currently chosen for the order. It comes from the default entry of the address list
     * (request 2100) or from the picker result, and it is sent with both the shipping request and
     * the formal-trade request.
     */
    private Address_arrEntity address;
    private View preDepositLayout;
    private TextView depositUsedTv;
    private TextView tv_order, priceInAllTv, itemsInAllTv, encourageMoneyText;
    private ToggleButton encourageMoneyToggle;

    /**
     * Read from the "order_id" extra in initView and reused for the trade detail, shipping,
     * formal-trade and result-page calls.
     */
    private String order_id = "";
    private boolean isFromShopCart = false, is_speical = false;
    /**
     * Set from the picker's "customer_id" extra only when the order type is not 3, and sent with
     * the formal-trade request; it stays empty otherwise.
     */
    public String shop_customer_id = "";
    /**
     * Together with get_ship_price_failed, this gates the order button: an address counts as
     * usable only after a shipping reply succeeds for it.
     */
    private boolean is_address_achieve;
    /**
     * Becomes true once request 7300 succeeds. From then on the address row ignores clicks, and
     * the order button goes straight to payment instead of converting the trade again.
     */
    private boolean is_tmp_trade_success = false;
    private IWXAPI msgApi = null;
    private PayReq req;
    private View footerView;
    private OrderPayWayWindow orderPayWayWindow;

    private View iv_right_arrow;
    private ListView orderConfirmLV;

    private OrderConfirmListAdapter mAdapter;
    private CustomerRequestController customerRequestController;
    /**
     * True while no shipping price is known for the chosen address. Every address click sets it,
     * and a successful shipping reply or a 36969 error clears it.
     */
    private boolean get_ship_price_failed;
    /**
     * Total item count across all trades. The price calculators sum it on the first call that
     * finds it zero and reuse it afterwards.
     */
    private long itemQuantityInall = 0;
    private TradeArr tradeDetail;
    /**
     * Maps each sub-trade id to its TradeArr so that shipping replies, which name trades by
     * trade_id, can be attached to the right entry.
     */
    private Map<String, TradeArr> tradeIdOfTradeArrMap;
    /**
     * Shop account loaded by request 4000; both payment windows refuse to open while it is null.
     */
    private Account account = null;
    private String trans_id;
    /**
     * Encourage money available to spend. Zero means not yet fetched, so checking the toggle
     * triggers a request whenever this is still zero, including after a fetch that returned zero.
     */
    private double encourageAmount;
    private TradeRequestController tradeRequestController;
    private PayRequestController payRequestController;
    private PreStoreAccountDialogHelper preStoreAccountDialogHelper;
    /**
     * Position of the trade whose invoice row was last clicked, so the invoice result can be
     * written back to that trade.
     */
    private int mLastSetInvoicePosition;
    private double encourageCanBeUsed;
    /**
     * Taken from the enterprise settings in preInit; decides whether the payment window offers
     * offline payment.
     */
    private boolean isOfflinePayOpen;
    /**
     * Last total computed by calculatePriceInAll. The pay steps read it to choose between the
     * zero-amount route and the payment window.
     */
    private double priceInAll;
    private View encourageMoneyLayout;
    private double usedEncourageAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void preInit() {
        super.preInit();
        final EntInfo entInfo = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());
        // Only offline_open equal to 1 enables offline payment; any other value leaves it off.
        isOfflinePayOpen = entInfo.offline_open == 1;
    }

    @Override
    protected void initView() {
        super.initView();
        order_id = getIntent().getStringExtra("order_id");
        isFromShopCart = getIntent().getBooleanExtra("isFromShopcart", false);
        is_speical = getIntent().getBooleanExtra("isSpecial", false);
        setTitle("下单");
        // The WeChat API is set up here, before any request is sent, so a later pay-info reply can
        // be handed to it.
        initWXPay();
        tradeIdOfTradeArrMap = new HashMap<>();
        customerRequestController = new CustomerRequestController(this);

        mAdapter = new OrderConfirmListAdapter(this, is_speical);
        tradeRequestController = new TradeRequestController(this);
        payRequestController = new PayRequestController(this);
        // The adapter calls back into onChangePrice and onClickInvoice, so the total and the
        // invoice target follow edits made in the list rows.
        mAdapter.setOnChangeValueListener(this);

        priceInAllTv = (TextView) findViewById(R.id.priceInAllTv);
        itemsInAllTv = (TextView) findViewById(R.id.itemsInallTv);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_order.setOnClickListener(this);

        initListView();
        initAfterInitHeaderView();
        // 获取订单数据, 包括发票信息
        getRequestController().requestTradeDetail(order_id);
        // 获取账户余额
        requestNetDate_amount();
    }

    /**
     * Requests the balance of the account stored as the current shop, with account type "shop".
     * The reply arrives as request 4000 and fills account.
     */
    private void requestNetDate_amount() {
        Map<String, Object> map = new TreeMap<>();
        map.put("thirdpart_id", PreferenceUtil.getInstance().getShopId());
        map.put("account_type", "shop");
        getRequestController().requestNetDate_amount(map);
    }

    /**
     * The app id is registered once here and again before every payment request in wechatPay.
     */
    private void initWXPay() {
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(this, JalvaDorConstant.getWEIXIN_APPID(false));
        msgApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
    }

    /**
     * The header holds the address views, and the footer holds the pre-deposit row and the
     * encourage-money switch. Header and footer are added before setAdapter, which older ListView
     * versions require.
     */
    private void initListView() {
        orderConfirmLV = (ListView) findViewById(R.id.orderConfirmLV);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_order_confirm_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_order_comfir_footerview, null);
        initPreDepositLayout(footerView);
        encourageMoneyLayout = footerView.findViewById(R.id.encourageMoneyLayout);
        encourageMoneyText = (TextView) encourageMoneyLayout.findViewById(R.id.contentText);
        encourageMoneyText.setText(R.string.canBeUsedEncourageMoney);
        int defaultScreenLeftAndRightMargin = getResources().getDimensionPixelSize(R.dimen.defaultScreenLeftAndRightMargin);
        encourageMoneyText.setPadding(defaultScreenLeftAndRightMargin, 0, 0, 0);
        encourageMoneyToggle = (ToggleButton) encourageMoneyLayout.findViewById(R.id.toggleButton);
        encourageMoneyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
                // The first check with no amount loaded fetches the encourage amount and returns
                // early; the total is recalculated when the reply arrives.
                if (isChecked && encourageAmount == 0) {
                    NetworkRepository.requestEncourage(new BaseHttpCallBack<Coupon>() {

                        @Override
                        public void onBefore(OkHttpRequest request) {
                            super.onBefore(request);
                            showLoadingDialog("");
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            disMissLoadingDialog();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                            // Unchecking the switch here fires this listener again with false,
                            // which recomputes the total and clears is_used_encourage a second
                            // time.
                            tradeDetail.is_used_encourage = 0;
                            compoundButton.setChecked(false);
                            ToastUtil.showMessage(OrdersConfirmActivity.this, getString(R.string.encourageRequestFailed));
                        }

                        @Override
                        public void onResponse(Coupon response) {
                            super.onResponse(response);
                            encourageAmount = response.getAmountAsDouble();
                            setEncourageText(encourageAmount);
                            showPriceInall();
                        }
                    });
                    return;
                }
                // Covers unchecking, and checking with an amount already known.
                // calculatePriceInAll reads the switch state itself, so the total follows the
                // switch at once.
                showPriceInall();
                tradeDetail.is_used_encourage = isChecked ? 1 : 0;
            }
        });
        orderConfirmLV.addHeaderView(headerView);
        orderConfirmLV.addFooterView(footerView);
        orderConfirmLV.setAdapter(mAdapter);
    }

    /**
     * The pre-deposit row starts hidden and is hidden again each time trade detail loads; clicking
     * it opens the pre-deposit dialog.
     */
    private void initPreDepositLayout(View footerView) {
        preDepositLayout = footerView.findViewById(R.id.preDepositLayout);
        View preDepositIncludeLayout = footerView.findViewById(R.id.preDepositIncludeLayout);
        preDepositLayout.setVisibility(View.GONE);
        TextView title = (TextView) preDepositIncludeLayout.findViewById(R.id.contentText);
        title.setText(R.string.usePreDeposit);
        depositUsedTv = (TextView) preDepositLayout.findViewById(R.id.arrowText);
        preDepositLayout.setOnClickListener(this);
    }

    /**
     * For example, an amount of 12.5 appends " ¥12.5" to the label text.
     */
    private void setEncourageText(double totalEncourageMoney) {
        encourageMoneyText.setText(getString(R.string.canBeUsedEncourageMoney) + " ¥" + totalEncourageMoney);
    }

    private void initAfterInitHeaderView() {
        iv_right_arrow = findViewById(R.id.iv_right_arrow);
        layoutAddress = findViewById(R.id.layout_address);
        layoutAddress.setOnClickListener(this);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_detail = (TextView) findViewById(R.id.txt_detail);
        txt_add = (TextView) findViewById(R.id.txt_add);
    }

    @Override
    public void onResponseSuccess(int reqCode, String response) {
        super.onResponseSuccess(reqCode, response);
        // The loading dialog is dismissed for every code, which is why case 2117 shows it again
        // while the WeChat request is prepared.
        disMissLoadingDialog();
        switch (reqCode) {
            case 2100:
                List<Address_arrEntity> address_arr = JSON.parseArray(response, Address_arrEntity.class);
                // Only the first entry with default_tag 1 is used. If none has it, address stays
                // as it was and no shipping is requested. Shipping is also skipped while trade
                // detail has not arrived.
                for (Address_arrEntity addre : address_arr) {
                    if (addre.getDefault_tag() == 1) { // 获取默认地址
                        this.address = addre;
                        if (tradeDetail != null) {
                            customerRequestController.getTradeDetailShip(order_id, addre);
                        }
                        return;
                    }
                }
                break;

            case 7200:
                onGetTradeDetail(response);
                break;
            case 7300:
                onTmpTradeSuccess(response);
                break;

            case 2103:// 获取运费
                onGetTradeShip(response);
                break;
            case 2118: // 支付宝
                aliPay(response);
                break;
            case 2117:
                showLoadingDialog("");
                HttpWechatPayBean bean = JSON.parseObject(response, HttpWechatPayBean.class);
                trans_id = bean.getTrans_id();
                wechatPay(bean);
                break;
            case 2119:
                // Any reply other than the exact text "pending" is treated as paid.
                if (response.equals("pending")) {
                    showToast("支付失败");
                    startPayResultPage(false);
                } else {
                    showToast("支付成功");
                    startPayResultPage(true);
                }
                break;
            case 4000:
                account = JSON.parseObject(response, Account.class);
                break;
            default:
                break;
        }

    }

    private void startPayResultPage(boolean success) {
        UiHelper.startPayResultPage(this, success, order_id, false);
    }


    /**
     * 支付金额为0元时直接转至付款结果页面
     */
    private boolean prePayWay(String paid_price) {
        if (!TextUtils.isEmpty(paid_price) && Utils.str2Double(paid_price) == 0) {
            startPayResultPage(true);
            return true;
        }
        return false;
    }


    /**
     * Switches the screen into pay mode once the trade is formal. The adapter is told the trade is
     * formal, the button changes to pay, the address row loses its background and arrow, and the
     * pre-deposit row is disabled with right padding taking the place of its arrow icon.
     */
    private void onTmpTradeSuccess(String response) {
        is_tmp_trade_success = true;
        mAdapter.setHasTurnToFormal(true);
        mAdapter.notifyDataSetChanged();
        tv_order.setText("支付");
        findViewById(R.id.layout_address).setBackgroundResource(R.color.transparent);
        iv_right_arrow.setVisibility(View.GONE);
        preDepositLayout.setEnabled(false);
        depositUsedTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        depositUsedTv.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.defaultScreenLeftAndRightMargin), 0);

        // A zero total still asks for WeChat pay info; wechatPay then ends at the result page when
        // the server's paid price is zero. Any other total opens the payment window.
        if (priceInAll == 0) {
            payRequestController.sendRequestgetWechatPayInfo(getPayId());
        } else {
            showPayWayDiaLog(getTotalPrice());
        }

        // When the order came from the shop cart, DataSource is flagged so the cart can be
        // refreshed.
        if (isFromShopCart) {
            DataSource.setRefreshShopCart(true);
        }
    }

    /**
     * Only order type 3 loads the user's own address list, whose default entry arrives as request
     * 2100. Other types wait for the user to pick a customer. The hint text and icon differ to
     * match.
     */
    private void address_select() {
        if (tradeDetail == null) {
            return;
        }
        if (tradeDetail.fetchOrderType() == 3) {
            customerRequestController.getAddressList(PreferenceUtil.getInstance().getPassport_id());
            txt_add.setText("添加收货人地址");
            txt_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address, 0, 0, 0);
        } else {
            txt_add.setText("添加客户地址");
            txt_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_select_vip, 0, 0, 0);
        }
    }

    /**
     * Checks for a zero amount first. Otherwise it fills PayReq with the server-supplied signed
     * fields, re-registers the app id, sends the request to WeChat and shows the paying dialog.
     * The loading dialog is dismissed here only on the zero-amount path.
     */
    private void wechatPay(HttpWechatPayBean bean) {
        if(prePayWay(bean.paid_price)){
            disMissLoadingDialog();
            return;
        }
        req.appId = JalvaDorConstant.getWEIXIN_APPID(false);
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        // "Sign=WXPay" is the fixed package value WeChat Pay expects for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();

        msgApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
        msgApi.sendReq(req);
        showPayingDialog(order_id);
    }

    /**
     * payHandler is passed to AlipayUtils together with the signed order string; its SDK_PAY_FLAG
     * branch turns the result into a toast and the result page. An empty string does nothing.
     */
    private void aliPay(String infoSign) {
        if (TextUtils.isEmpty(infoSign)) {
            return;
        }

        AlipayUtils alipay = new AlipayUtils(this);
        alipay.pay(payHandler, infoSign);
        showPayingDialog(order_id);
    }

    /**
     * Replaces the list contents with the new trades and shows the encourage row only when
     * encourage_avilable is 1. It then recomputes the total, shows the item count from
     * getTradeSize, maps trades by id and starts address selection.
     */
    private void onGetTradeDetail(String response) {
        tradeDetail = JSON.parseObject(response, TradeArr.class);
        mAdapter.clear();
        mAdapter.addAll(tradeDetail.trade_arr);

        if(tradeDetail.encourage_avilable == 1){
            encourageMoneyLayout.setVisibility(View.VISIBLE);
        }else{
            encourageMoneyLayout.setVisibility(View.GONE);
        }

        preDepositLayout.setVisibility(View.GONE);
        showPriceInall();
        itemsInAllTv.setText("共" + tradeDetail.getTradeSize() + "件");
        setTradeMap(tradeDetail.trade_arr);

        address_select();
    }

    /**
     * Later entries with the same id overwrite earlier ones. Nothing is removed, so ids from an
     * earlier detail reply stay mapped.
     */
    private void setTradeMap(List<TradeArr> list) {
        for (TradeArr arr : list) {
            tradeIdOfTradeArrMap.put(arr.id, arr);
        }
    }

    /**
     * The address text and success flags are set before parsing. Each postage entry is then
     * attached to its trade, and setUniqueOrderShipWay is called on that trade.
     */
    private void onGetTradeShip(String response) {
        onGetAddress(this.address);
        onGetShippingPriceValueSuccess();
        PostageResult pr = JSON.parseObject(response, PostageResult.class);
        for (Postage postage : pr.postage) {
            // Each trade_id in the reply must already have been mapped by setTradeMap from the
            // detail reply.
            TradeArr ontradeArr = tradeIdOfTradeArrMap.get(postage.trade_id);
            ontradeArr.postage = postage;
            ontradeArr.setUniqueOrderShipWay();
        }

        mAdapter.notifyDataSetChanged();
        showPriceInall();
    }

    /**
     * Drops the delivery choice and postage of every trade, so prices for the old address don't
     * count while the new shipping request is pending. With no trades loaded it does nothing.
     */
    private void clearPostage() {
        if (isTradeArrNotNull()) {
            for (TradeArr arr : tradeDetail.trade_arr) {
                arr.orderShipWay = null;
                arr.postage = null;
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    private boolean isTradeArrNotNull() {
        return tradeDetail != null && Utils.isListNotEmpty(tradeDetail.trade_arr);
    }

    @Override
    public void onResponseFail(String errCode, int reqCode, String errMsg) {
        super.onResponseFail(errCode, reqCode, errMsg);
        disMissLoadingDialog();
        switch (reqCode) {
            case 2103:
                showToast(R.string.error_address_invalid);
                // Error 36969 on shipping marks the address unusable without flagging a failed
                // price fetch, so the order button reports an invalid address rather than asking
                // for a retry. Other errors lead to the retry message.
                if ("36969".equals(errCode)) {
                    setIs_address_achieve(false);
                    setGet_ship_price_failed(false);
                } else {
                    setGet_ship_price_failed(true);
                }
                break;
            case 2118:
            case 2117:
                showToast("请求支付失败!");
                break;
            case 4000:
                showToast(errMsg);
                break;
            case 7300:
                // For the formal-trade request, error 36969 is reported as an insufficient
                // pre-deposit balance.
                if (errCode.equals("36969")) {
                    showToast("预存款余额不足");
                } else {
                    showToast(errMsg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_address:
                // The address is fixed once the trade is formal.
                if(is_tmp_trade_success){
                    return;
                }
                if(tradeDetail == null){
                    showToast("订单详情获取失败!");
                    return;
                }
                // Blocks ordering until a shipping reply for the new choice arrives: the address
                // is marked unusable and the price fetch as failed.
                initGetShippingPriceValue();
                // Order type 3 picks from the user's addresses (request 1001), and other types
                // pick a customer (request 1002). onActivityResult handles both alike, except that
                // only the customer path stores customer_id.
                if (tradeDetail.fetchOrderType() == 3) {
                    Intent intent = new Intent(this, MemberAddressActivity.class);
                    DataSource.setAddressEditType(1002);
                    intent.putExtra("key_choose_address", true);
                    startActivityForResult(intent, 1001);
                } else {
                    Intent intent = new Intent(this, MemberListActivity.class);
                    DataSource.setAddressEditType(1003);
                    intent.putExtra("key_choose_address", true);
                    startActivityForResult(intent, 1002);
                }
                break;
            case R.id.preDepositLayout:
                showPreDepositDialog();
                break;
            case R.id.tv_order:
                // The checks run in this order, and each shows its own toast and stops: trade
                // loaded, address shown, shipping fetched, address accepted, invoices complete,
                // delivery chosen.
                if (tradeDetail == null) {
                    showToast("获取信息错误，请重新下单");
                    return;
                }

                if (TextUtils.isEmpty(txt_address.getText().toString())) {
                    showToast("收货地址不能为空");
                    return;
                }

                if (isGet_ship_price_failed()) {
                    showToast("抱歉, 运费拉取失败, 请重新选择地址以重试");
                    return;
                }

                if (!is_address_achieve()) {
                    showToast(R.string.error_address_invalid);
                    return;
                }

                if (!checkInvoiceInfo())
                    return;


                if (!checkOrderShipWay())
                    return;

                // When the trade has pre-deposit accounts, only the notes are copied and the
                // fuller payment window takes over; the formal-trade request below is not sent
                // from here.
                if (Utils.isListNotEmpty(tradeDetail.prestore_accts)) {
                    setCustomerMessageToTradeArr();
                    showPayWayDiaLog1(getTotalPrice());
                    return;
                }
                if (!is_tmp_trade_success) {
                    // Notes and the chosen pre-deposit id must be stamped on the trades before the
                    // formal-trade request sends them.
                    preTmpTradeToFormal();
                    tmpTradeToFormal();
                } else {
                    if (priceInAll == 0) {
                        payRequestController.sendRequestgetWechatPayInfo(getPayId());
                    } else {
                        showPayWayDiaLog(getTotalPrice());
                    }
                }

                break;
            default:
                break;
        }
    }

    private void showPreDepositDialog() {
        // The helper is created once and bound to the account list of the trade detail at that
        // time; the goods total and the quantity are refreshed before each show.
        if (preStoreAccountDialogHelper == null) {
            preStoreAccountDialogHelper = new PreStoreAccountDialogHelper(this,tradeDetail.prestore_accts, this);
        }
        preStoreAccountDialogHelper.setTotalPriceExceptShip(calculatePriceExceptShip());
        preStoreAccountDialogHelper.setQuantity(itemQuantityInall);
        preStoreAccountDialogHelper.showPreDepositDialog();
    }

    @Override
    public boolean onPreAccountMoney(PreStoreAccount preStoreAccount) {
        double totalPriceExceptShip = calculatePriceExceptShip();
        boolean isEnough = Utils.str2Double(preStoreAccount.amount) >= totalPriceExceptShip;
        if (isEnough) {
            depositUsedTv.setText("已抵扣" + getString(R.string.rmb) + totalPriceExceptShip);
        }
        return isEnough;
    }

    @Override
    public boolean onPreAccountNum(PreStoreAccount preStoreAccount) {
        boolean isEnough = preStoreAccount.count >= itemQuantityInall;
        if (isEnough) {
            depositUsedTv.setText("已抵扣" + itemQuantityInall + "件");
        }
        return isEnough;
    }


    private void preTmpTradeToFormal() {
       setCustomerMessageToTradeArr();
        setPreStoreId();
    }

    private void setCustomerMessageToTradeArr() {
        for (int i=0;i<tradeDetail.trade_arr.size(); i++) {
            // Notes are read from the adapter's editValue, keyed by list position as a string: "0"
            // for the first trade, "1" for the next.
            tradeDetail.trade_arr.get(i).note = mAdapter.editValue.get(String.valueOf(i));
        }
    }

    /**
     * The first checked account wins. If none is checked, or its id is empty, the trades are left
     * unchanged.
     */
    private void setPreStoreId() {
        if(!Utils.isListNotEmpty(tradeDetail.prestore_accts)){
            return;
        }
        String preStoreId = "";
        for(PreStoreAccount prestoreAccount : tradeDetail.prestore_accts){
            if(prestoreAccount.isChecked){
                preStoreId = prestoreAccount.prestore_id;
                break;
            }
        }
        if(!TextUtils.isEmpty(preStoreId)){
            for (TradeArr arr:tradeDetail.trade_arr) {
                arr.preStoreId = preStoreId;
                arr.is_used_prestore = 1;
            }
        }
    }

    /**
     * Plain String.valueOf of the cached total; for example 160.0 becomes "160.0".
     */
    private String getTotalPrice() {
        return String.valueOf(priceInAll);
    }


    /**
     * Basic payment window with balance, total and presenter, used after the trade is formal.
     * Unlike the pre-deposit variant, it is given no account list or price split.
     */
    private void showPayWayDiaLog(String totalPrice) {
        dismissPayWayDialog();
        // Offline payment is offered only when the enterprise setting enables it, and it is
        // disabled while pre-deposit is in use. If account has not been loaded by request 4000
        // yet, it is requested again and the window is not shown.
        if (account == null) {
            showToast("获取账户余额失败，请重试");
            requestNetDate_amount();
            return;
        }
        orderPayWayWindow = new OrderPayWayWindow(this, order_id).setShouldShowAliPay().setShouldShowOfflinePay(isOfflinePayOpen).setOfflinePayCanBeUsed(!isUsePrestore());
        orderPayWayWindow.setBalance(Utils.formatPrice(account.getCapital_info().getDeposit()));
        orderPayWayWindow.setTotalPrice(totalPrice);
        orderPayWayWindow.setPresenter(new BasePayWayPresenter(order_id, orderPayWayWindow));
        orderPayWayWindow.show();
    }

    /**
     * Variant for trades with pre-deposit accounts. It also gives the window the accounts, the
     * goods and shipping parts of the price, the quantity, the trade and the address. Its listener
     * repeats the money check of onPreAccountMoney, rejects every count-based account, and leaves
     * the other two callbacks empty.
     */
    private void showPayWayDiaLog1(String totalPrice) {
        dismissPayWayDialog();
        if (account == null) {
            showToast("获取账户余额失败，请重试");
            requestNetDate_amount();
            return;
        }
        orderPayWayWindow = new OrderPayWayWindow(this, order_id).setShouldShowAliPay().setShouldShowOfflinePay(isOfflinePayOpen).setOfflinePayCanBeUsed(!isUsePrestore());

        orderPayWayWindow.setBalance(Utils.formatPrice(account.getCapital_info().getDeposit()));
        orderPayWayWindow.setTotalPrice(totalPrice);
        orderPayWayWindow.setPriceInAll(priceInAll);
        orderPayWayWindow.setPresenter(new BasePayWayPresenter(order_id, orderPayWayWindow));
        orderPayWayWindow.setOnProcessListener( new OrderPayWayWindow.OnProcessListener() {
            @Override
            public boolean onPreAccountMoney(PreStoreAccount preStoreAccount) {
                double totalPriceExceptShip = calculatePriceExceptShip();
                boolean isEnough = Utils.str2Double(preStoreAccount.amount) >= totalPriceExceptShip;
                if (isEnough) {
                    depositUsedTv.setText("已抵扣" + getString(R.string.rmb) + totalPriceExceptShip);
                }
                return isEnough;
            }

            @Override
            public boolean onPreAccountNum(PreStoreAccount preStoreAccount) {
                return false;
            }

            @Override
            public void onChecked(PreStoreAccount preStoreAccount, boolean isChecked) {

            }

            @Override
            public void showPriceInall() {

            }
        });
        orderPayWayWindow.setPrestoreAccts(tradeDetail.prestore_accts);
        orderPayWayWindow.setTotalPriceExceptShip(calculatePriceExceptShip());
        orderPayWayWindow.setTotalShipPrice(calculatePriceShip());
        orderPayWayWindow.setQuantity(itemQuantityInall);
        orderPayWayWindow.setTrade(tradeDetail);
        orderPayWayWindow.setAddress(address);
        orderPayWayWindow.show();
    }


    private void dismissPayWayDialog() {
        if (orderPayWayWindow != null) {
            orderPayWayWindow.dismiss();
        }
    }

    private void tmpTradeToFormal() {
        // Sends the order id, the customer id, the address, the trades carrying notes and
        // pre-deposit marks, and 1 or 0 for the encourage switch as it stands now.
        tradeRequestController.requestTempTradeToTradeV1(order_id, shop_customer_id, address, tradeDetail.trade_arr, encourageMoneyToggle.isChecked() ? 1 : 0);
    }


    private boolean checkInvoiceInfo() {
        // Stops at the first trade that asked for an invoice but has no invoice details yet.
        for (TradeArr arr : tradeDetail.trade_arr) {
            if (arr.isCheckedGetInvoice && arr.invoiceDetail == null) {
                ToastUtil.showMessage(this, "请完善发票信息!");
                return false;
            }
        }
        return true;
    }

    private boolean checkOrderShipWay() {
        // Every trade needs a delivery way. One with a single postage option gets it automatically
        // in the price calculators, so this catches trades with several options and no choice.
        for (TradeArr arr : tradeDetail.trade_arr) {
            if (arr.orderShipWay == null) {
                ToastUtil.showMessage(this, "请完善配送信息!");
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_orders_confirm;
    }

    public boolean isGet_ship_price_failed() {
        return get_ship_price_failed;
    }

    public boolean is_address_achieve() {
        return this.is_address_achieve;
    }

    /**
     * Called on each address click so ordering stays blocked until shipping is confirmed.
     */
    private void initGetShippingPriceValue() {
        setIs_address_achieve(false);
        setGet_ship_price_failed(true);
    }

    /**
     * Called from the shipping reply, and clears both blocks on the order button.
     */
    private void onGetShippingPriceValueSuccess() {
        setIs_address_achieve(true);
        setGet_ship_price_failed(false);
    }

    /**
     * Created during activity construction with the no-argument constructor, so its messages are
     * handled on the main thread's looper. The paying dialog is dismissed for every message.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissPayingDialog();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrdersConfirmActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startPayResultPage(true);
                    } else if(TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(OrdersConfirmActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(OrdersConfirmActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        startPayResultPage(false);

                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(OrdersConfirmActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker keeps the current address and shipping.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                case 1002:
                    // The new address replaces the old one even when no trades are loaded, but
                    // shipping is requested only once trades exist.
                    address = (Address_arrEntity) data.getExtras().get("address");
                    if (isTradeArrNotNull()) {
                        if (tradeDetail.fetchOrderType() != 3) {
                            shop_customer_id = data.getStringExtra("customer_id");
                        }
                        clearPostage();
                        customerRequestController.getTradeDetailShip(order_id, this.address);
                    }
                    break;
                case 1003:
                    if (isTradeArrNotNull()) {
                        InvoiceDetail detail = (InvoiceDetail) data.getSerializableExtra("key_invoice_detail");
                        // Writes to the trade recorded by onClickInvoice, then redraws the list.
                        tradeDetail.trade_arr.get(mLastSetInvoicePosition).invoiceDetail = detail;
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Name and mobile are separated by spaces; province, city, district and address1 are joined
     * with no separator. The add-address hint is hidden.
     */
    private void onGetAddress(Address_arrEntity address) {
        txt_address.setText(address.name + "     " + address.mobile);
        txt_detail.setText(address.province + address.city + address.district + address.address1);
        txt_address.setVisibility(View.VISIBLE);
        txt_detail.setVisibility(View.VISIBLE);
        txt_add.setVisibility(View.GONE);
    }

    @Override
    public void showPriceInall() {
        // Skipped until trade detail with at least one trade is loaded.
        if (isTradeArrNotNull()) {
            double priceInall = calculatePriceInAll(isUsePrestore());
            setPriceToText(priceInall);
        }
    }

    /**
     * Pre-deposit counts as used only once the dialog helper exists and reports it; the payment
     * window's own choice is not read here.
     */
    protected boolean isUsePrestore() {
        return preStoreAccountDialogHelper != null && preStoreAccountDialogHelper.isUsedPreStore();
    }

    @Override
    public void onChecked(PreStoreAccount prestoreAccount, boolean checked) {
        // Checking the "don't use" option shows that text, and unchecking clears the label.
        // Checking any other account leaves the label to onPreAccountMoney or onPreAccountNum.
        if (checked && prestoreAccount.prestore_name.equals(getString(R.string.notUsePreStoreAccount))) {
            depositUsedTv.setText(R.string.notUsePreStoreAccount);
        } else if (!checked) {
            depositUsedTv.setText("");
        }
    }

    private void setPriceToText(double priceInall) {
        // Renders "合计支付:" followed by the price, enlarged to 1.2 times the normal size.
        SpannableStringBuilder titleText = new SpannableStringBuilder("合计支付:");
        SpannableString priceText = new SpannableString(Utils.getPriceValue(String.valueOf(priceInall)));
        priceText.setSpan(new RelativeSizeSpan(1.2f), 0, priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleText.append(priceText);
        priceInAllTv.setText(titleText);
    }

    /**
     * For each trade it takes the goods price (total_price for order type 3,
     * trade_info.total_price otherwise), adds its shipping and subtracts the voucher when
     * is_used_voucher is 1. Trades with encourage_avilable 1 also add to the base the encourage
     * money is applied against. For example, trades of 100 with 10 shipping and 50 with 0
     * shipping, without vouchers or encourage, give 160, or 10 with pre-deposit. The result is
     * cached in priceInAll.
     */
    private double calculatePriceInAll(boolean ifUsePrestore) {
        double pricInall = 0;
        double totalPriceForUseEncourage = 0;
        double shipPriceTotal = 0;
        for (TradeArr tradeArr : tradeDetail.trade_arr) {
            if (itemQuantityInall == 0) {
                for (TradeItemArr tradeItemArr : tradeArr.trade_item_arr) {
                    itemQuantityInall += tradeItemArr.quantity;
                }
            }
            // A trade with exactly one postage option has it selected automatically; with several
            // options the user's choice is kept.
            if (tradeArr.postage != null && Utils.isListNotEmpty(tradeArr.postage.postage_items) && tradeArr.postage.postage_items.size() == 1) {
                tradeArr.orderShipWay = tradeArr.postage.postage_items.get(0);
            }
            double shipPrice = tradeArr.orderShipWay == null ? 0 : Utils.str2Double(tradeArr.orderShipWay.shipping_price);
            shipPriceTotal += shipPrice;
            double itemTotalPrice = Utils.str2Double(tradeDetail.fetchOrderType() == 3 ? tradeArr.total_price : tradeArr.trade_info.total_price) + shipPrice;
            if (tradeArr.is_used_voucher == 1) {
                itemTotalPrice = DoubleUtil.sub(itemTotalPrice, Utils.getUsedMoney(itemTotalPrice, tradeArr.couponValue.getAmountAsDouble()));
            }
            if (tradeArr.encourage_avilable == 1) {
                totalPriceForUseEncourage += itemTotalPrice;
            }
            pricInall += itemTotalPrice;
        }
        // The encourage deduction is applied once to the overall total, computed from the base of
        // eligible trades.
        if (encourageMoneyToggle.isChecked()) {
            pricInall = DoubleUtil.sub(pricInall, Utils.getUsedMoney(totalPriceForUseEncourage, encourageAmount));
        }
        // 使用预存款时只需支付运费
        pricInall = ifUsePrestore ? shipPriceTotal : pricInall;
        priceInAll = pricInall;
        return pricInall;
    }

    /**
     * Uses the same lazy quantity count and single-option rule as calculatePriceInAll, but sums
     * only shipping; a trade with no delivery choice adds zero.
     */
    public double calculatePriceShip() {
        double shipPriceTotal = 0;
        for (TradeArr tradeArr:tradeDetail.trade_arr ) {
            if (itemQuantityInall == 0) {
                for (TradeItemArr tradeItemArr : tradeArr.trade_item_arr
                        ) {
                    itemQuantityInall += tradeItemArr.quantity;
                }
            }
            if (tradeArr.postage != null && Utils.isListNotEmpty(tradeArr.postage.postage_items) && tradeArr.postage.postage_items.size() == 1) {
                tradeArr.orderShipWay = tradeArr.postage.postage_items.get(0);
            }
            shipPriceTotal += tradeArr.orderShipWay == null ? 0 : Utils.str2Double(tradeArr.orderShipWay.shipping_price);
        }
        return shipPriceTotal;
    }

    /**
     * Goods prices only, with no vouchers, encourage money or shipping; single postage options are
     * still auto-selected as a side effect.
     */
    private double calculatePriceExceptShip() {
        double pricInall = 0;
        for (TradeArr tradeArr : tradeDetail.trade_arr) {
            if (tradeArr.postage != null && Utils.isListNotEmpty(tradeArr.postage.postage_items) && tradeArr.postage.postage_items.size() == 1) {
                tradeArr.orderShipWay = tradeArr.postage.postage_items.get(0);
            }
            pricInall += Utils.str2Double(tradeDetail.fetchOrderType() == 3 ? tradeArr.total_price : tradeArr.trade_info.total_price);

        }
        return pricInall;
    }

    @Override
    public void onChangePrice() {
        showPriceInall();
    }

    @Override
    public void onClickInvoice(int position) {
        // Remembers the position so the invoice result can be written back to this trade.
        mLastSetInvoicePosition = position;
        TradeArr trade = tradeDetail.trade_arr.get(position);
        UiHelper.startInvoiceSettingActivity(this, trade.invoiceDetail, (ArrayList) trade.allow_invoice_types);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Writes a fixed pay-result value to DataSource each time the activity stops.
        DataSource.setPay_result(-1000);
    }

    /**
     * The payment id is the trade's own id for order type 3 and prt_trade_id otherwise; without
     * trade detail it is an empty string.
     */
    private String getPayId() {
        if (tradeDetail != null) {
            if (tradeDetail.fetchOrderType() == 3) {
                return tradeDetail.id;
            } else {
                return tradeDetail.prt_trade_id;
            }
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the payment window when one has been created.
        if (orderPayWayWindow != null) {
            orderPayWayWindow.onViewResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the activity reference held in DataSource and closes any open payment window.
        DataSource.setOrderdMainActivity(null);
        dismissPayWayDialog();
    }

    public void setIs_address_achieve(boolean is_address_achieve) {
        this.is_address_achieve = is_address_achieve;
    }

    public void setGet_ship_price_failed(boolean get_ship_price_failed) {
        this.get_ship_price_failed = get_ship_price_failed;
    }

    /**
     * Both WeChat handler callbacks are empty in this class.
     */
    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp arg0) {
    }
}
