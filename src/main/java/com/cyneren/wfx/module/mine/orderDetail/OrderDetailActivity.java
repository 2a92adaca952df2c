/*
 * Shows one order's detail screen and lets the user act on that order: pay, cancel, confirm
 * receipt, extend receipt and track shipments. The order id comes from the launching intent;
 * `onResume` reloads the detail each time through the request controller, and replies come back as
 * numeric tags in `onResponseSuccess` and `onResponseFail`. The parsed detail is kept in
 * `mTradeDetail`; the header, footer and bottom action bar are rebuilt from it, and the click
 * handlers they install read it later. Paying first needs the shop balance, which is requested in
 * `initView` and stored in `account`; the pay-way window then opens, or a pre-store confirm page
 * for pre-store orders. Alipay results come back on `payHandler`, and WeChat payments are sent
 * through the WeChat SDK.
 */
package com.cyneren.wfx.module.mine.orderDetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.AlipayUtils;
import com.alipay.sdk.pay.PayResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.EnterpriseTypeUtil;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.bean.trade.Fulfill;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.http.controller.PayRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.module.mine.MyOrdersDetailTimeView;
import com.cyneren.wfx.module.order.PreStorePayConfirmActivity;
import com.cyneren.wfx.module.view.adapter.ShippingInfoAdapter;
import com.cyneren.wfx.module.view.widget.CouponLayout;
import com.cyneren.wfx.module.view.widget.EncourageMoneyView;
import com.cyneren.wfx.module.view.widget.GiveupDialog;
import com.cyneren.wfx.module.view.widget.NoScrollListView;
import com.cyneren.wfx.module.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.view.widget.pay.BasePayWayPresenter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Holds the order's item rows; cleared and refilled from `trade_arr` on every detail load.
     */
    private OrderDetailAdapter mAdapter;
    private PullToRefreshListView orderDetailLV;
    /** --head part---- start*/
    private TextView tv_receiver, tv_phone_num, tv_address;
    private LinearLayout layout_order_status_tips ,layout_title_pay_count_time;
    /**
     * Looked up only when an unpaid online order is shown, so it stays null until then; the
     * cancelled branch checks for null before touching it.
     */
    private MyOrdersDetailTimeView DetailTimeView;
    private LinearLayout layout_logistics_logo,layout_logistics_remarks;
    private NoScrollListView listview_logistics;
    private TextView tv_logistics_remarks,tipsCopyShipInfoTv;
    /**
     * Replaced on each load that has fulfilment entries; the logistics item click reads its rows,
     * so that click depends on a prior load.
     */
    private ShippingInfoAdapter shippingInfoAdapter;
    private TextView tv_order_status,tv_refund_status;
    private LinearLayout layout_my_order_receiver;
    /** --head part---- end*/

    /** ----foot part--------start** */
    private TextView tv_order_no, tv_create_time, tv_pay_price, tv_profit;
    private TextView tv_order_type;
    private TextView tradeInfoThirdTvTitle, tradeInfoThirdTv;
    private View tradeInfoThirdLayout;
    private TextView tv_copy_order_no;//复制订单号
    private EncourageMoneyView encourageMoneyView;
    private View dividerAfterEncourageView;
    private LinearLayout paymentLayout;
    private TextView totalPriceTv;
    /** ----foot part-------end ** */

    //取消订单对话框
    private GiveupDialog cancelDialog;
    //利润
    private View profitLayout;
    private FrameLayout layout_order_bottom_bar;
    private View bottomLine;

    private LinearLayout layout_request_extend;//延长收货按钮
    /**
     * Null until the first detail reply; the long-press copy, pay, confirm-receipt and extend
     * handlers all read this latest value.
     */
    private TradeArr mTradeDetail;
    /**
     * Taken from the intent's "trade_id" extra; if it is empty, `onResume` finishes the activity
     * instead of loading.
     */
    private String tradeId;
    private Account account = null;//获取预存款后存的
    /**
     * Set once in `preInit` from the stored enterprise info; it decides whether the pay window
     * offers offline pay at all.
     */
    private boolean isCanOfflinePay;
    //是否微信支付
    private boolean isWechatPay;
    /**
     * Message codes for `payHandler`: 1 carries the Alipay result map, and 2 carries a check
     * result that is only toasted.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Created once in `initView` and refilled on every WeChat payment, so `wechatPay` relies on
     * `initView` having run.
     */
    private PayReq req;
    /**
     * Transaction id from the last WeChat pay reply; it is only stored here.
     */
    private String trans_id;
    //支付控制器
    private PayRequestController payRequestController;
    /**
     * Kept so a repeated pay tap, `onResume` and `onDestroy` all reach the same window.
     */
    private OrderPayWayWindow orderPayWayWindow;

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so the result handling below runs on the UI thread.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(OrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startPayResultPage(true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(OrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(OrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        startPayResultPage(false);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(OrderDetailActivity.this,
                            "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is already set for whatever steps the base class
        // runs during creation.
        tradeId=getIntent().getStringExtra("trade_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void preInit() {
        super.preInit();
        // True only when offline_open is exactly 1; any other value disables offline pay.
        isCanOfflinePay = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info()).offline_open==1;
    }

    @Override
    protected void initView() {
        super.initView();
        // The single PayReq that wechatPay fills in later.
        req = new PayReq();
        setTitle("订单详情");
        orderDetailLV = (PullToRefreshListView) findViewById(R.id.orderDetailLV);
        // Only pull-down is enabled, which is why the pull-up callback below is left empty.
        orderDetailLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_orderdetail_header, null);
        View footView = LayoutInflater.from(this).inflate(R.layout.layout_orderdetail_footer, null);
        // Header and footer are added before setAdapter below, as ListView required on older
        // platform versions.
        orderDetailLV.getRefreshableView().addHeaderView(headView);
        orderDetailLV.getRefreshableView().addFooterView(footView);
        layout_order_bottom_bar= (FrameLayout) findViewById(R.id.layout_order_bottom_bar);
        // Base enterprises hide the top divider line.
        if(EnterpriseTypeUtil.isBaseEnterprise()){
            findViewById(R.id.top_line).setVisibility(View.GONE);
        }
        bottomLine=findViewById(R.id.bottomLine);
        initHeaderView();
        initFooterView();
        mAdapter = new OrderDetailAdapter(this);
        orderDetailLV.setAdapter(mAdapter);
        orderDetailLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads the detail; the reply ends the spinner under tag 7200, on
                // both success and failure.
                requestTradeDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Only the balance is requested here; the detail itself is loaded by `onResume`, which
        // runs after creation.
        requestNetDate_amount();
    }

    /**
     * The TreeMap keeps the keys sorted. Its reply is handled under tag 4000, which fills
     * `account`.
     */
    private void requestNetDate_amount() {
        Map<String, Object> params = new TreeMap<String, Object>();
        String shopId = PreferenceUtil.getInstance().getShopId();
        params.put("thirdpart_id", shopId);
        params.put("account_type", "shop");
        getRequestController().requestNetDate_amount(params);
    }

    private void initHeaderView() {
        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_address = (TextView) findViewById(R.id.tv_address);
        layout_order_status_tips= (LinearLayout) findViewById(R.id.layout_order_status_tips);
        layout_title_pay_count_time= (LinearLayout) findViewById(R.id.layout_title_pay_count_time);
        layout_logistics_logo= (LinearLayout)findViewById(R.id.layout_logistics_logo);
        layout_logistics_remarks= (LinearLayout)findViewById(R.id.layout_logistics_remarks);
        listview_logistics= (NoScrollListView)findViewById(R.id.listview_logistics);
        tv_logistics_remarks= (TextView)findViewById(R.id.tv_logistics_remarks);
        tipsCopyShipInfoTv= (TextView) findViewById(R.id.tipsCopyShipInfoTv);
        listview_logistics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fulfill fulfill = (Fulfill) shippingInfoAdapter.getItem(position);
                //0->有物流   1->无物流
                if (fulfill.is_no_express == 0) {
                    // Only entries with is_no_express 0 open the tracking web page, built from the
                    // order id and that entry's fulfill_id; a tap on any other entry does nothing.
                    String urlTrackingExpress = ServerUrl.MY.GetExpressDetailUrl(mTradeDetail.id, String.valueOf(fulfill.fulfill_id));
                    UiHelper.startYLBaseWebViewActivity(OrderDetailActivity.this, urlTrackingExpress);
                }
            }
        });
        tv_order_status= (TextView) findViewById(R.id.tv_order_status);
        tv_refund_status= (TextView) findViewById(R.id.tv_refund_status);
        layout_my_order_receiver= (LinearLayout) findViewById(R.id.layout_my_order_receiver);
        layout_my_order_receiver.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies whatever the three text views show at that moment, so before the first
                // load the copied fields are empty.
                String sb = "收货人姓名：" + tv_receiver.getText().toString() + ", 收货人手机号：" + tv_phone_num.getText().toString() + ", 收货人地址：" + tv_address.getText().toString();
                Utils.copyContent(OrderDetailActivity.this, sb);
                ToastUtil.showMessage(OrderDetailActivity.this, "复制成功");
                return true;
            }
        });

        listview_logistics.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copying happens only after a detail has loaded and its fulfil entry has
                // is_no_express of 0 or less. The method returns true either way, so the long
                // press is always consumed.
                boolean has_logistics= (mTradeDetail==null||mTradeDetail.fulfill.is_no_express>0)?false:true;
                if(has_logistics){
                    String sb = "物流公司：" + mTradeDetail.fulfill.tracking_company + ", 物流单号：" + mTradeDetail.fulfill.tracking_number;
                    Utils.copyContent(OrderDetailActivity.this, sb);
                    ToastUtil.showMessage(OrderDetailActivity.this, "复制成功");
                }
                return true;
            }
        });
    }

    private void initFooterView() {
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_profit = (TextView) findViewById(R.id.tv_profit);
        profitLayout = (View) findViewById(R.id.profitLayout);

        tradeInfoThirdTvTitle= (TextView) findViewById(R.id.tradeInfoThirdTvTitle);
        // The title is fixed to "payment time"; the row stays hidden until a paid detail arrives.
        tradeInfoThirdTvTitle.setText("支付时间：");

        tradeInfoThirdTv= (TextView) findViewById(R.id.tradeInfoThirdTv);
        tv_copy_order_no = (TextView) findViewById(R.id.tv_copy_order_no);
        // The activity is the listener here; onClick routes this view by its id.
        tv_copy_order_no.setOnClickListener(this);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tradeInfoThirdLayout= (View) findViewById(R.id.tradeInfoThirdLayout);
        tradeInfoThirdLayout.setVisibility(View.GONE);

        encourageMoneyView= (EncourageMoneyView) findViewById(R.id.encourageMoneyView);
        paymentLayout= (LinearLayout) findViewById(R.id.paymentLayout);
        dividerAfterEncourageView= findViewById(R.id.dividerAfterEncourageView);
        totalPriceTv= (TextView) findViewById(R.id.totalPriceTv);
    }

    @Override
    public void onClick(View v) {
        // super runs first so base-class clicks still work. The copied text adds a "订单号：" prefix
        // and a trailing space to the shown number.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_copy_order_no:
                String txt = "订单号：" + tv_order_no.getText().toString()+" ";
                Utils.copyContent(this, txt);
                ToastUtil.showMessage(this, "复制成功");
                break;
        }
    }

    private void requestTradeDetail(){
        getRequestController().requestTradeDetail(tradeId);
    }

    @Override
    public void onResponseSuccess(int tag, String result) {
        super.onResponseSuccess(tag, result);
        disMissLoadingDialog();
        switch (tag) {
            case 7200://订单详情
                onGetTradeDetailSuccess(result);
                break;
            case 4014://取消订单
                // Same toast and reload as in the requestCancelOrder callback, so a cancel reply
                // on either route refreshes the status.
                com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(this, "取消订单成功");
                requestTradeDetail();
                break;
            case 4027://确认收货
                showToast("确认收货成功");
                requestTradeDetail();
                break;
            case 2118://支付宝支付
                String orderInfo = result;
                // The reply body is passed unchanged as the Alipay order string.
                aliPay(orderInfo);
                break;
            case 2117: {//微信支付
                // Parsed with fastjson; the transaction id is stored before the WeChat request is
                // sent.
                HttpWechatPayBean wechatPayBean = JSON.parseObject(result, HttpWechatPayBean.class);
                trans_id = wechatPayBean.getTrans_id();
                wechatPay(wechatPayBean);
                break;
            }
            case 2119: {//支付结果确认
                String completeFlag = result;
                // Only the exact string "pending" counts as unpaid; any other reply opens the
                // success page.
                if (completeFlag.equals("pending")) {
                    showToast("支付失败");
                } else {
                    startPayResultPage(true);
                }
                break;
            }
            case 4000://账户余额
                // This account is needed by onOrder before it can show the pay-way window. If this
                // response has not arrived yet, account is null and onOrder requests it again.
                account = JSON.parseObject(result, Account.class);
                break;
        }
    }

    /**
     * The flag is the success result. tradeId and false are always passed along with it.
     */
    private void startPayResultPage(boolean b) {
        UiHelper.startPayResultPage(this, b, tradeId, false);
    }

    private void wechatPay(HttpWechatPayBean wechatPayBean) {
        //微信支付
        req.appId = JalvaDorConstant.getWEIXIN_APPID(false);
        req.partnerId = wechatPayBean.getPartnerid();
        req.prepayId = wechatPayBean.getPrepayid();
        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wechatPayBean.getNoncestr();
        req.timeStamp = wechatPayBean.getTimestamp();
        req.sign = wechatPayBean.getSign();

        // The app is registered before sendReq so the SDK knows which app id the request belongs
        // to.
        IWXAPI iwxApi = WXAPIFactory.createWXAPI(this, null);
        iwxApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));

        iwxApi.sendReq(req);

        // The paying dialog opens right after the request is handed off, without waiting for any
        // outcome.
        showPayingDialog(tradeId);
    }

    private void aliPay(String orderInfo) {
        AlipayUtils alipay = new AlipayUtils(this);
        // payHandler is passed in so the outcome can come back as a message that is handled under
        // SDK_PAY_FLAG.
        alipay.pay(payHandler, orderInfo);

        showPayingDialog(tradeId);
    }


    /**
     * Steps in order: stop the refresh spinner, clear the rows, parse the reply, refill the rows,
     * then update the header, footer and action bar. mTradeDetail is assigned before these updates
     * because the listeners they install read it.
     */
    private void onGetTradeDetailSuccess(String str) {
        orderDetailLV.onRefreshComplete();
        mAdapter.clear();
        mTradeDetail = JSON.parseObject(str, TradeArr.class);
        mAdapter.addAll(mTradeDetail.trade_arr);
        setTitleViewStatus(mTradeDetail);
        setFooterViewStatus(mTradeDetail);
        initSubBar_cancel_and_pay(mTradeDetail);
    }

    /**
     * 初始化头部view信息
     *
     * @param detail
     */
    private void setTitleViewStatus(TradeArr detail) {
        //收货人
        tv_receiver.setText(detail.address.name);
        // The address parts are joined with no separator, so province "A", city "B", district "C"
        // and address1 "D" show as "ABCD".
        tv_phone_num.setText(detail.address.mobile);
        tv_address.setText(detail.address.province + detail.address.city + detail.address.district + detail.address.address1);

        // The status tips are the default; only an unpaid online order swaps them for the
        // countdown.
        layout_order_status_tips.setVisibility(View.VISIBLE);
        layout_title_pay_count_time.setVisibility(View.GONE);
        // An offline order that is still pending (has_offline 1) keeps the status tips and gets no
        // countdown.
        if(detail.status.equals("open")&&detail.financial_status.equals("pending")){
            if(detail.has_offline==1){
                        /*
                  线下支付
                    status = open
                    financial_status = pending
                    has_offline = 1
                    */

            }else{
                //线上订单 ，待支付
                layout_order_status_tips.setVisibility(View.GONE);
                layout_title_pay_count_time.setVisibility(View.VISIBLE);
                // 支付倒计时截止于 closed_at 之后16小时
                long cancel_order_time = detail.closed_at + 60 * 60 * 16;
                DetailTimeView = (MyOrdersDetailTimeView) findViewById(R.id.tv_detail_time_view);
                DetailTimeView.start(cancel_order_time * 1000);
            }
        }else if(detail.status.equals("cancelled")){
            // The view is only hidden if an earlier load had already created the countdown.
            if (DetailTimeView != null){
                DetailTimeView.setVisibility(View.INVISIBLE);
            }
        }


        if(Utils.isListNotEmpty(detail.getChildFulfillArr())){//物流信息
            layout_logistics_logo.setVisibility(View.VISIBLE);
            listview_logistics.setVisibility(View.VISIBLE);
            shippingInfoAdapter = new ShippingInfoAdapter(OrderDetailActivity.this, detail.getChildFulfillArr());
            listview_logistics.setAdapter(shippingInfoAdapter);
        }else{
            // Only the logo is hidden; the list keeps whatever visibility and adapter it had from
            // before.
            layout_logistics_logo.setVisibility(View.GONE);
        }

        tv_order_status.setText(detail.show_status_nr);
        // An empty refund status leaves the previous text in place.
        if(!TextUtils.isEmpty(detail.show_status_r)){
            tv_refund_status.setText(detail.show_status_r);
        }
    }

    /**
     * 设置订单信息
     *
     * @param detail
     */
    private void setFooterViewStatus(TradeArr detail) {
        tv_create_time.setText(GlobalUtils.formatTime(String.valueOf(detail.created_at)));

        // The payment time shows for any financial status except "pending" and "partially_paid".
        if (!"pending".equals(detail.financial_status)&&!"partially_paid".equals(detail.financial_status)) {//已支付,显示支付时间
            tradeInfoThirdLayout.setVisibility(View.VISIBLE);
            tradeInfoThirdTv.setText(GlobalUtils.formatTime(String.valueOf(detail.paid_at)));
        }else{
            tradeInfoThirdLayout.setVisibility(View.GONE);
        }
        // True whenever create_type is anything other than "share", including null. In that case
        // detail.id is shown; otherwise prt_trade_id is shown and the profit branch below runs.
        boolean isTypeShareOrder=!"share".equals(detail.create_type);
        if (isTypeShareOrder) {
            tv_order_no.setText(detail.id);
        } else {
            tv_order_no.setText(detail.prt_trade_id);
        }
        String totalPrice=detail.total_price;
//        计算利润
        if (!isTypeShareOrder) {
            if (detail.trade_info!=null){
                // When trade_info is present, its total replaces the order's own total as the
                // selling price.
                totalPrice = detail.trade_info.total_price;
            }
            if (detail.fetchOrderType()==2){
                profitLayout.setVisibility(View.VISIBLE);
                // Profit is the selling price minus detail.total_price; for example, 120 minus 100
                // gives 20.
                double price = Utils.str2Double(totalPrice) - Utils.str2Double(detail.total_price) ;
                tv_profit.setText("¥" + Utils.getDecimal(price));
            }
            // This reads trade_arr.get(0), so it expects at least one item, and only the first
            // item's split_rule is checked. For "sq" it overwrites any profit set above with
            // share_total_price minus total_price.
            if ("sq".equals(detail.trade_arr.get(0).split_rule)){//表示sqk订单
                profitLayout.setVisibility(View.VISIBLE);
                double price = Utils.str2Double(detail.share_total_price) - Utils.str2Double(detail.total_price) ;
                tv_profit.setText("¥" + Utils.getDecimal(price));
            }

        }
        // The shown amount to pay comes from getPendingPrice, the same value the pay button passes
        // to onOrder.
        tv_pay_price.setText("¥"+detail.getPendingPrice());
        /**
         * 鼓励金
         */
        if(detail.encourage_info!=null){
            encourageMoneyView.setVisibility(View.VISIBLE);
            encourageMoneyView.setViewInfo(detail.encourage_info);
            encourageMoneyView.setTrade_id(tradeId);
            dividerAfterEncourageView.setVisibility(View.VISIBLE);
        }else{
            encourageMoneyView.setVisibility(View.GONE);
            dividerAfterEncourageView.setVisibility(View.GONE);
        }

        ensureOrderType(detail);

        /**
         * 优惠券
         */
        paymentLayout.removeAllViews();
        // With no payment data it returns with the coupon area empty, and totalPriceTv keeps the
        // visibility it had from the last load.
        if(detail.payment==null){
            return;
        }
        if(detail.payment.coupon_arr!=null){//优惠券
            totalPriceTv.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags with strike-through alone, so the original total
            // is shown crossed out.
            totalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            totalPriceTv.setText("¥"+(detail.total_price));

            for(PayResultBean.Coupon couponData:detail.payment.coupon_arr){
                CouponLayout couponLayout=new CouponLayout(this);
                couponLayout.setData(couponData);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each coupon fills the width and
                // wraps its height, with the default margin below it.
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(-1,-2);
                layoutParams.bottomMargin=getResources().getDimensionPixelSize(R.dimen.defaultMarginPadding);
                couponLayout.setLayoutParams(layoutParams);
                paymentLayout.addView(couponLayout);
            }
        }else{
            totalPriceTv.setVisibility(View.GONE);
        }
    }

    private void ensureOrderType(TradeArr detail) {
        // Type 2 shows "代销单(转发销售)", type 1 shows "代销单", and any other value, including 3, shows
        // "采购单".
        int orderType=detail.fetchOrderType();
        String typeText="采购单";
        if(orderType==2){
            typeText="代销单(转发销售)";
        }else if(orderType==1){
            typeText="代销单";
        }
        tv_order_type.setText(typeText);
    }

    @Override
    public void onResponseFail(String requestTag, int tag, String result) {
        super.onResponseFail(requestTag, tag, result);
        disMissLoadingDialog();
        // Failures also dismiss the loading dialog. Tags 4000 and 4027 show the server message,
        // 7200 ends the refresh spinner, and other tags get only the base-class handling.
        switch (tag) {
            case 4000:
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                break;
            case 7200:
                orderDetailLV.onRefreshComplete();
                break;
            case 4027:
                ToastUtil.showMessage(this, result);
                break;
        }
    }

    private void initSubBar_cancel_and_pay(final TradeArr detail) {
        // An empty or missing action list hides the bar and its line and stops here.
        if(!Utils.isListNotEmpty(detail.permit_actions)){
            layout_order_bottom_bar.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            return;
        }else if(detail.permit_actions.size()==1&&detail.permit_actions.get(0).equals("refund")){
            layout_order_bottom_bar.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }else {
            // The old bar is removed so that each reload builds a fresh one instead of stacking
            // views.
            layout_order_bottom_bar.removeAllViews();
            View view = getLayoutInflater().inflate(R.layout.layout_my_orders_detail_bar_cancel_and_pay_refund, null);
            layout_request_extend= (LinearLayout) view.findViewById(R.id.layout_request_extend);
            LinearLayout layout_require_order = (LinearLayout) view.findViewById(R.id.layout_require_order);
            LinearLayout layout_request_express = (LinearLayout) view.findViewById(R.id.layout_request_express);
            LinearLayout layout_cancel_order = (LinearLayout) view.findViewById(R.id.layout_cancel_order);
            LinearLayout layout_request_pay = (LinearLayout) view.findViewById(R.id.layout_request_pay);

            // Every button starts hidden, and the loop then reveals one for each allowed action; a
            // repeated action just sets the same visibility again.
            layout_request_extend.setVisibility(View.GONE);
            layout_require_order.setVisibility(View.GONE);
            layout_request_express.setVisibility(View.GONE);
            layout_cancel_order.setVisibility(View.GONE);
            layout_request_pay.setVisibility(View.GONE);

            bottomLine.setVisibility(View.VISIBLE);
            layout_order_bottom_bar.setVisibility(View.VISIBLE);
            List<String> permit_action_arr=detail.permit_actions;
            for(int m=0;m<permit_action_arr.size();m++){
                String permit_action=permit_action_arr.get(m);
                // Extend appears only if receipt has not already been delayed (is_delayed_receipt
                // is 0).
                if(permit_action.equals("extend")&&detail.is_delayed_receipt==0){
                    layout_request_extend.setVisibility(View.VISIBLE);
                }
                if(permit_action.equals("cancel")){
                    layout_cancel_order.setVisibility(View.VISIBLE);
                }
                if(permit_action.equals("pay")){
                    layout_request_pay.setVisibility(View.VISIBLE);
                }
                if(permit_action.equals("finish")){
                    layout_require_order.setVisibility(View.VISIBLE);
                }
            }

            layout_request_extend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is sent only after the user confirms; the second button closes
                    // the dialog and does nothing else.
                    Utils_Dialog.ShowTips(OrderDetailActivity.this, "确定延长收货时间?", getString(R.string.extendTip), "确定", "点错啦", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestExtendTrade(detail);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            });

            layout_require_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the order has refunds, a warning dialog must be confirmed first;
                    // otherwise receipt is confirmed straight away.
                    if(detail.has_refund>0){
                        Utils_Dialog.ShowTips(OrderDetailActivity.this, getString(R.string.hasRefundNotify), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses mTradeDetail.id, the latest loaded order, rather than the
                                // captured detail.
                                requestNetDate_trade_fullfill(mTradeDetail.id);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }else{
                        requestNetDate_trade_fullfill(mTradeDetail.id);
                    }


                }
            });

            layout_request_express.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the express list web page for this order's id.
                    String urlExpressList = ServerUrl.MY.GetExpressListUrl(detail.id);
                    UiHelper.startYLBaseWebViewActivity(OrderDetailActivity.this, urlExpressList);
                }
            });

            layout_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog();
                }
            });

            layout_request_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price comes from the detail captured when this bar was built.
                    onOrder(detail.getPendingPrice());
                }
            });

            layout_order_bottom_bar.addView(view);
        }

    }

    /**
     * The dialog is made once and reused. Confirming it cancels tradeId with the typed remark and
     * the chosen reason.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new GiveupDialog(OrderDetailActivity.this, R.style.FullHeightDialog);
            cancelDialog.setListener(new GiveupDialog.OnOkClickListener() {
                @Override
                public void onOKClick(String remark, String giveupType) {
                    //giveupType 为取消原因
                    requestCancelOrder(OrderDetailActivity.this.tradeId, remark, giveupType);
                }
            });
        }
        cancelDialog.show();
    }

    private void requestExtendTrade(final TradeArr detail) {

        // The request uses mTradeDetail.id; the captured detail only supplies the status text that
        // is updated on success.
        NetworkRepository.requestExtendTrade(mTradeDetail.id, new BaseHttpCallBack<String>() {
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
            }

            // On success the screen is updated locally with no reload: the button is hidden and a
            // suffix is added to the status text.
            @Override
            public void onResponse(String str) {
                super.onResponse(str);
                showToast("已延长收货");
                layout_request_extend.setVisibility(View.GONE);
                tv_order_status.setText(detail.show_status_nr+"(已延长收货)");
            }
        });

    }

    private void requestCancelOrder(String tradeId, String remark, String giveupType) {
        NetworkRepository.requestCancelOrder(tradeId, remark, giveupType, new BaseHttpCallBack<String>() {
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
            }

            // A successful cancel reloads the detail, so the status and action bar reflect the
            // cancelled order.
            @Override
            public void onResponse(String str) {
                super.onResponse(str);
                com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(OrderDetailActivity.this, "取消订单成功");
                requestTradeDetail();
            }
        });
    }


    /**
     * 订单付款
     */
    public void onOrder(String price) {
        // An empty price stops the payment with a toast.
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showMessage(this, "总价获取失败!");
            return;
        }

        // Orders whose trade_type contains "prestore" go to the pre-store confirm page instead of
        // the pay-way window, and skip the balance check.
        if(!TextUtils.isEmpty(mTradeDetail.trade_type)&&mTradeDetail.trade_type.contains("prestore")){
//            提货券抵扣
            Intent preStoreIntent = new Intent(OrderDetailActivity.this, PreStorePayConfirmActivity.class);
            preStoreIntent.putExtra("preStoreId",mTradeDetail.event_id);
            PreStoreAccount preStoreAccount = new PreStoreAccount();
            // Uses the first pre-store account if there is one; otherwise a new PreStoreAccount
            // supplies the name and amount values it holds by default.
            if(mTradeDetail.prestore_accts.size() > 0 ){
                preStoreAccount = mTradeDetail.prestore_accts.get(0);
                mTradeDetail.event_id.equals(preStoreAccount.prestore_id);
            }
            // Going through Double.toString into BigDecimal avoids binary rounding when
            // subtracting: total "100.5" and shipping "10" give "90.5".
            BigDecimal totalDecimal = new BigDecimal(Double.toString(Double.valueOf(mTradeDetail.total_price)));
            BigDecimal shippingDecimal = new BigDecimal(Double.toString(Double.valueOf(mTradeDetail.shipping_price)));
            preStoreIntent.putExtra("preStoreName", preStoreAccount.prestore_name);
            preStoreIntent.putExtra("preStoreValue", preStoreAccount.amount);
            preStoreIntent.putExtra("totalPrice", mTradeDetail.total_price);
            preStoreIntent.putExtra("totalPriceExceptShip",String.valueOf(totalDecimal.subtract(shippingDecimal)));
            preStoreIntent.putExtra("shipPrice", String.valueOf(mTradeDetail.shipping_price));
            // Gets the same net-of-shipping value as totalPriceExceptShip.
            preStoreIntent.putExtra("priceInAll", String.valueOf(totalDecimal.subtract(shippingDecimal)));
            preStoreIntent.putExtra("tradeId", mTradeDetail.id);
            // The pre-store page always receives tradeType 2 and tradeType1 -1 from this screen.
            preStoreIntent.putExtra("tradeType", 2);
            preStoreIntent.putExtra("tradeType1", -1);
            startActivity(preStoreIntent);
            return;
        }

        // Without a balance reply the window is not opened; the balance is requested again and the
        // user is asked to tap once more.
        if(account==null){
            ToastUtil.showMessage(this, "余额获取中，请稍后重试");
            requestNetDate_amount();
            return;
        }
        // Any earlier window is dismissed before a new one replaces it, so only one is ever open.
        if(orderPayWayWindow!=null){
            orderPayWayWindow.dismiss();
        }
        // Alipay is always offered. Offline pay is offered per the enterprise setting and enabled
        // only for non-pre-store orders.
        orderPayWayWindow=new OrderPayWayWindow(this,tradeId)
                .setShouldShowAliPay()
                .setShouldShowOfflinePay(isCanOfflinePay)
                .setOfflinePayCanBeUsed(isCanUseOfflinePay())
        .setTotalPrice(price);
        // The window shows the deposit from the latest balance reply, formatted as a price.
        orderPayWayWindow.setBalance(Utils.formatPrice(account.getCapital_info().getDeposit()));
        orderPayWayWindow.setPresenter(new BasePayWayPresenter(tradeId, orderPayWayWindow));
        orderPayWayWindow.show();
    }

    /**
     * 如果是提货券  线下支付不能用
     * @return
     */
    protected boolean isCanUseOfflinePay() {
        // True when trade_type is empty or does not contain "prestore"; in onOrder this only runs
        // for non-pre-store orders, since those return earlier.
        return TextUtils.isEmpty(mTradeDetail.trade_type)||!mTradeDetail.trade_type.contains("prestore");
    }

    /**
     * 确认收货
     */
    private void requestNetDate_trade_fullfill(String tid) {
        // Sends the order id as "tid"; the confirm-receipt reply is handled under tag 4027 above.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("tid", tid);
        getRequestController().requestNetDate_trade_fulfillV1(params, tid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the pay window does not outlive the activity.
        if(orderPayWayWindow!=null){
            orderPayWayWindow.dismiss();
        }
    }

    /**
     * Purchase orders (type 3) pay under their own id, and other types under prt_trade_id; before
     * any load this returns an empty string.
     */
    private String getPayId() {
        if(mTradeDetail!=null){
            if(mTradeDetail.fetchOrderType()==3){//采购单
                return mTradeDetail.id;
            }else{//代销单
                return mTradeDetail.prt_trade_id;
            }
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pay window is told about the resume first, and then the detail reloads each time the
        // screen comes back.
        if (orderPayWayWindow != null) {
            orderPayWayWindow.onViewResume();
        }
        // A missing trade id ends the screen, since there is nothing to load.
        if(!TextUtils.isEmpty(tradeId)){
            requestTradeDetail();
        }else{
            finish();
        }
    }

    /**
     * Each stop resets the pay result kept in DataSource to -1000.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //重置为-1000
        DataSource.setPay_result(-1000);
    }

    @Override
    protected int getContentViewRes() {
        // Layout for the pull-to-refresh list and the bottom action bar.
        return R.layout.activity_order_detail;
    }
}
