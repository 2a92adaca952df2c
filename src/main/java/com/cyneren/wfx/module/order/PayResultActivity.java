/*
 * Shows the outcome of a payment for one order. The success flag and order id come from the
 * launching intent, and the success or failure layout is set at once. The pay detail for that
 * order is then fetched, and its response fills in the time, method, amount, product title, coupon
 * lines and encouragement panel. The payResult field is written only by the network callback, so
 * setupView and setPaymentInfo run only after data arrives. Every exit path, whether the back key,
 * the bar's right title or the retry text, goes through onBack, which also finishes the order
 * screen held by DataSource.
 */
package com.cyneren.wfx.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.module.view.widget.EncourageMoneyView;

import java.util.List;

import okhttp3.Call;

public class PayResultActivity extends BaseActivity implements BaseActivity.ActivityOnBackPressedListener {
    private EncourageMoneyView include_encouragement;
    private ImageView iv_pay_result;
    private TextView tv_pay_result, tv_goods_name, tv_pay_time, tv_pay_order, tv_pay_money, tv_pay_way;
    private TextView tv_encouragement_discount, tv_cash_coupon;
    private TextView tv_pay;

    private View rl_pay_way_pane, pay_time_pane, ll_discount_notice;
    /**
     * Order id from the intent under Constants.ORDER_ID. It is shown as the order number and is
     * used to open the order detail.
     */
    private String tradeId;
    private PayResultBean payResult;

    /**
     * Read from the intent's "pay_result" extra, false when absent, and fixed for the life of the
     * screen. It picks the layout, gates the encouragement panel and decides whether the retry
     * text opens orders.
     */
    private boolean paySuccess;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tv_back_title.setVisibility(View.GONE);
        tv_bar_right_title.setOnClickListener(this);
        // Views must be looked up before setViewByPayResult, which uses them without null checks.
        mapView();
        Intent intent = getIntent();

        paySuccess = intent.getBooleanExtra("pay_result", false);
        tradeId = intent.getStringExtra(Constants.ORDER_ID);

        // Runs before the empty-id check, so the success or failure layout is in place even when
        // no detail can be fetched.
        setViewByPayResult();

        // With no order id a 支付失败 toast appears and the pay detail is never requested, leaving
        // only the static layout.
        if (TextUtils.isEmpty(tradeId)) {
            ToastUtil.showMessage(PayResultActivity.this, "支付失败");
            return;
        }

        // The loading dialog spans the request: it is shown in onBefore and dismissed in onAfter.
        NetworkRepository.getPayDetail(tradeId, new BaseHttpCallBack<PayResultBean>() {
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

            @Override
            public void onResponse(PayResultBean obj) {
                super.onResponse(obj);
                // Stored before setupView, which reads this field and returns early when the
                // response is null.
                payResult = obj;
                setupView();
            }
        });
    }

    private void setViewByPayResult() {
        if (paySuccess) {
            setTitleRes("支付成功");
            setRightTitle("完成");
            iv_pay_result.setBackgroundResource(R.drawable.pay_result_success);

            tv_pay_result.setTextColor(getResources().getColor(R.color.color_25B43D));
            tv_pay_result.setText("支付成功");

            rl_pay_way_pane.setVisibility(View.VISIBLE);
            tv_pay.setVisibility(View.GONE);
            pay_time_pane.setVisibility(View.VISIBLE);

        } else {
            setTitleRes("支付失败");
            setRightTitle("关闭");
            ll_discount_notice.setVisibility(View.GONE);
            tv_pay.setVisibility(View.VISIBLE);
            rl_pay_way_pane.setVisibility(View.GONE);
            iv_pay_result.setBackgroundResource(R.drawable.pay_result_failure);

            pay_time_pane.setVisibility(View.GONE);
            include_encouragement.setVisibility(View.GONE);
        }

        // Set in both branches, so the order number shows whether or not the detail request is
        // made.
        tv_pay_order.setText(tradeId);
    }

    private void mapView() {
        this.iv_pay_result = (ImageView) findViewById(R.id.iv_pay_result);
        include_encouragement = (EncourageMoneyView) findViewById(R.id.include_encouragement);
        rl_pay_way_pane = findViewById(R.id.rl_pay_way_pane);
        this.tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        ll_discount_notice = findViewById(R.id.ll_discount_notice);
        pay_time_pane = findViewById(R.id.pay_time_pane);
        this.tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        this.tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        this.tv_pay_order = (TextView) findViewById(R.id.tv_pay_number);
        this.tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_encouragement_discount = (TextView) findViewById(R.id.tv_encouragement_money);
        tv_cash_coupon = (TextView) findViewById(R.id.tv_cash_coupon);
        this.tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
        setOnBackPressedListener(this);
        tv_pay.setOnClickListener(this);
    }

    @Override
    public boolean onBackClicked() {
        // Routes the back key through onBack so the order main screen closes too, then returns
        // true.
        onBack();
        return true;
    }

    private void setupView() {
        if (payResult == null) {
            return;
        }

        // The encouragement panel and discount notice appear together only on success with
        // encouragement data. On success with at least one coupon, only the notice is made visible
        // and the panel keeps its current state. In every other case both are hidden.
        if (payResult.hasEncourage() && paySuccess) {
            include_encouragement.setVisibility(View.VISIBLE);
            ll_discount_notice.setVisibility(View.VISIBLE);
        } else {
            if (paySuccess && payResult.getPayment() != null && Utils.isListNotEmpty(payResult.getPayment().getCoupon_arr())) {
                ll_discount_notice.setVisibility(View.VISIBLE);
            } else {
                ll_discount_notice.setVisibility(View.GONE);
                include_encouragement.setVisibility(View.GONE);
            }
        }
        setPaymentInfo();

        // Panel content is filled whenever encouragement info exists, even if the panel was hidden
        // above; the event id is set empty and the trade id is passed along.
        TradeArr.EncourageInfo info = payResult.getEncourage_info();
        if (info == null) {
            return;
        }

        include_encouragement.setViewInfo(info);
        include_encouragement.setEvent_id("");
        include_encouragement.setTrade_id(tradeId);
    }

    private void setPaymentInfo() {
        PayResultBean.Payment payment = payResult.getPayment();
        if (payment == null) {
            return;
        }

        if (paySuccess) {
            // Written only on success, since the time row is hidden on failure; the numeric paid
            // time is turned into text before formatting.
            tv_pay_time.setText(GlobalUtils.formatTime(String.valueOf(payment.getPaid_at())));
        }
        // Known type codes map to labels for Alipay, WeChat and balance, and any other non-empty
        // code maps to 其他; an empty type leaves the method text unchanged.
        if (!TextUtils.isEmpty(payment.getPayment_type())) {
            if (payment.getPayment_type().equals("alipay_mobile")) {
                tv_pay_way.setText("支付宝");
            } else if (payment.getPayment_type().equals("weixin")) {
                tv_pay_way.setText("微信");
            } else if (payment.getPayment_type().equals("deposit")) {
                tv_pay_way.setText("余额");
            } else {
                tv_pay_way.setText("其他");
            }
        }
        tv_pay_money.setText(Utils.getPriceValue(payment.getPaid_price()));
        tv_goods_name.setText(payment.getTitle());

        List<PayResultBean.Coupon> coupon_arr = payment.getCoupon_arr();
        // With no coupons, both coupon lines keep their layout visibility.
        if (!Utils.isListNotEmpty(coupon_arr)) {
            return;
        }
        tv_cash_coupon.setVisibility(View.GONE);
        tv_encouragement_discount.setVisibility(View.GONE);

        // The first coupon fills the encouragement discount line, and each later one overwrites
        // the cash coupon line, so with coupons A, B and C the lines show A and C. A coupon of
        // type "num" shows a count instead of a price, e.g. amount 2 becomes 2件.
        for (int i = 0; i < coupon_arr.size(); i++) {
            PayResultBean.Coupon coupon = coupon_arr.get(i);
            String amount = Utils.getPriceValue(coupon.getAmount());
            if ("num".equals(coupon.getType())) {
                amount = coupon.getAmount() + "件";
            }
            if (i == 0) {
                tv_encouragement_discount.setText(coupon.getDesc() + amount);
                tv_encouragement_discount.setVisibility(View.VISIBLE);
            } else {
                tv_cash_coupon.setVisibility(View.VISIBLE);
                tv_cash_coupon.setText(coupon.getDesc() + amount);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_bar_right_title:
                onBack();
                break;
            case R.id.tv_pay:
                // The retry text is hidden on success, so this branch runs after a failure: it
                // opens the orders and then closes the screen.
                if (!paySuccess) {
                    onLookOrders();
                }
                onBack();
                break;
            default:
                break;
        }
    }

    /**
     * Finishes the order main screen held by DataSource, when one is registered, and then this
     * screen.
     */
    private void onBack() {
        if (DataSource.getOrderMainActivity() != null) {
            DataSource.getOrderMainActivity().finish();
        }
        finish();
    }

    protected void onLookOrders() {
        if (TextUtils.isEmpty(tradeId)) {
            return;
        }

        // Batch payments open the order list with argument 1; single payments open that order's
        // detail.
        if (isFromBatch()) {
            UiHelper.startMyOrder(PayResultActivity.this, 1);
        } else {
            UiHelper.startOrderDetail(PayResultActivity.this, tradeId);
        }
    }

    private boolean isFromBatch() {
        return getIntent().getBooleanExtra("isFromBatch", false);
    }

    protected boolean isPaySuccess() {
        return paySuccess;
    }
}
