/*
 * Shows the outcome of a payment for one order. The success flag and order id come from the
 * intent, and the success or failure layout is set at once. The pay detail fetched for the order
 * fills in the paid amount, split into prestore-account and other-method parts when a prestore
 * coupon is present. On success, a dialog may offer the next step unless the user opted out in
 * PreferenceUtil. Tapping the notice block requests the trade detail, whose reply in
 * onResponseSuccess either shows a QR share view that can send an image to WeChat through wxapi or
 * opens HuidanProductActivity. Closing paths share onBack, which also finishes the order screen
 * held by DataSource.
 */
package com.cyneren.wfx.module.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.ConstomDialog;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.PaySuccessDialogFragment;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.HuidanProductActivity;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareHuidanQRView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import okhttp3.Call;

public class PayResultNewActivity extends BaseActivity implements BaseActivity.ActivityOnBackPressedListener {

    private ImageView iv_pay_result;
    private TextView tv_pay_result, tv_pay_money, tv_prestore_price, tv_other_price;
    private LinearLayout ll_order_detail;
    private LinearLayout ll_notice_c;
    private TextView tv_pay;

    private String tradeId;
    private PayResultBean payResult;

    private boolean paySuccess;
    /**
     * Created and registered in onCreate; sharePicture sends its requests through it.
     */
    private IWXAPI wxapi;
    /**
     * Edge length in pixels of the square thumbnail sent with a shared image.
     */
    private static final int THUMB_SIZE = 150;
    private TextView tv_level_name;
    private ImageView iv_level;
    private TextView tv_level_notice;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_pay_result_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        this.tv_back_title.setVisibility(View.GONE);
        tv_bar_right_title.setOnClickListener(this);
        // mapView must run before setViewByPayResult, which uses the views.
        mapView();
        Intent intent = getIntent();
        paySuccess = intent.getBooleanExtra("pay_result", false);
        tradeId = intent.getStringExtra(Constants.ORDER_ID);

        // Runs before the empty-id check, so the layout matches the flag even when no detail is
        // fetched.
        setViewByPayResult();

        if (TextUtils.isEmpty(tradeId)) {
            ToastUtil.showMessage(PayResultNewActivity.this, "支付失败");
            return;
        }

        // The loading dialog spans the request; the response stores payResult and then fills the
        // amounts.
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

            tv_pay.setVisibility(View.GONE);

            // Unless the opt-out flag is saved, a non-cancelable dialog is shown for tradeId. The
            // first listener dismisses it, saves the opt-out when its checkbox is ticked, and then
            // opens the order list for a batch or HuidanProductActivity for this trade. The second
            // listener only dismisses.
            if (!PreferenceUtil.getInstance().getNoReminderHuidanNotice()) {
                PaySuccessDialogFragment dialogFragment = PaySuccessDialogFragment.getInstance(tradeId);
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFragment.dismiss();
                        if (dialogFragment.cb_show_notice.isChecked()) {
                            PreferenceUtil.getInstance().setNoReminderHuidanNotice(true);
                        }

                        if (isFromBatch()) {
                            UiHelper.startMyOrder(PayResultNewActivity.this, 1);
                        } else {
                            Intent intent = new Intent(PayResultNewActivity.this, HuidanProductActivity.class);
                            intent.putExtra("trade_id", tradeId);
                            startActivity(intent);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFragment.dismiss();
                    }
                });
            }
        } else {
            setTitleRes("支付失败");
            setRightTitle("关闭");
            tv_pay.setVisibility(View.VISIBLE);
            iv_pay_result.setBackgroundResource(R.drawable.pay_result_failure);
            tv_pay_result.setTextColor(getResources().getColor(R.color.color_button));
            tv_pay_result.setText("支付失败");

            // Hiding the notice block on failure means the trade-detail request cannot be started
            // from this state.
            ll_notice_c.setVisibility(View.GONE);
        }
    }

    private void mapView() {
        iv_pay_result = (ImageView) findViewById(R.id.iv_pay_result);
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_prestore_price = (TextView) findViewById(R.id.tv_prestore_price);
        tv_other_price = (TextView) findViewById(R.id.tv_other_price);
        tv_pay = (TextView) findViewById(R.id.tv_pay);

        ll_order_detail = (LinearLayout) findViewById(R.id.ll_order_detail);

        ll_notice_c = (LinearLayout) findViewById(R.id.ll_notice_c);

        setOnBackPressedListener(this);
        tv_pay.setOnClickListener(this);
        ll_order_detail.setOnClickListener(this);
        ll_notice_c.setOnClickListener(this);
    }

    @Override
    public boolean onBackClicked() {
        onBack();
        return true;
    }

    /**
     * Returns early when the response or its payment is missing. The paid price written here is
     * written again by setPaymentInfo and may be replaced by a combined total.
     */
    private void setupView() {
        if (payResult == null) {
            return;
        }

        PayResultBean.Payment payment = payResult.getPayment();
        if (payment == null) {
            return;
        }

        tv_pay_money.setText(Utils.getPriceValue(payment.getPaid_price()));

        setPaymentInfo();
    }

    private void setPaymentInfo() {
        PayResultBean.Payment payment = payResult.getPayment();
        if (payment == null) {
            return;
        }
        // A local label that shadows the tv_pay field. It stays empty when the payment type is
        // empty, so the other-method line then starts with 支付：.
        String tv_pay = "";
        if (!TextUtils.isEmpty(payment.getPayment_type())) {
            if (payment.getPayment_type().equals("alipay_mobile")) {
                tv_pay = "支付宝";
            } else if (payment.getPayment_type().equals("weixin")) {
                tv_pay = "微信";
            } else if (payment.getPayment_type().equals("deposit")) {
                tv_pay = "余额";
            } else {
                tv_pay = "其他";
            }
        }
        this.tv_pay_money.setText(Utils.getPriceValue(payment.getPaid_price()));

        List<PayResultBean.Coupon> coupon_arr = payment.getCoupon_arr();
        if (!Utils.isListNotEmpty(coupon_arr)) {
            return;
        }

        // Finds the first coupon whose desc contains 预存账户 and keeps its amount in prestoreAmount.
        // If none matches, hasYckh stays false and the last amount read is never used.
        boolean hasYckh = false;//有预存账户
        String prestoreAmount = "";
        for (int i = 0; i < coupon_arr.size(); i++) {
            PayResultBean.Coupon coupon = coupon_arr.get(i);
            prestoreAmount = coupon.getAmount();
            if (coupon.desc.contains("预存账户")) {
                hasYckh = true;
                break;
            }

        }
        // The total shown is the paid price plus the prestore amount, e.g. paid 30.5 and prestore
        // 20 give ￥ followed by 50.5. Both strings must parse as doubles, or Double.valueOf throws
        // NumberFormatException.
        if (hasYckh) {
            double otherPay = Double.valueOf(payment.getPaid_price());
            double ychkPay = Double.valueOf(prestoreAmount);
            double allPay = otherPay + ychkPay;
            this.tv_pay_money.setText("￥" + Utils.getDecimal(allPay));

            tv_prestore_price.setVisibility(View.VISIBLE);
            tv_other_price.setVisibility(View.VISIBLE);
            tv_prestore_price.setText("预存账户支付：" + prestoreAmount);
            tv_other_price.setText(tv_pay + "支付：￥" + payment.getPaid_price());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_bar_right_title:
                // The right title opens the order list with argument 0 before closing this screen.
                UiHelper.startMyOrder(this, 0);
                onBack();
                break;
            case R.id.tv_pay:
                if (!paySuccess) {
                    onLookOrders();
                }
                onBack();
                break;
            case R.id.ll_notice_c:
                // Batch payments go straight to the order list. Otherwise the trade detail is
                // requested, and its reply is handled in onResponseSuccess.
                if (isFromBatch()) {
                    UiHelper.startMyOrder(PayResultNewActivity.this, 1);
                } else {
                    getRequestController().requestTradeDetail(tradeId);
                }
                break;

            case R.id.ll_order_detail:
                // On failure nothing opens but the screen still closes. On success with no order
                // id the method returns and the screen stays open.
                if (!paySuccess) {
                } else {
                    if (TextUtils.isEmpty(tradeId)) {
                        return;
                    }

                    if (isFromBatch()) {
                        UiHelper.startMyOrder(PayResultNewActivity.this, 1);
                    } else {
                        UiHelper.startOrderDetail(PayResultNewActivity.this, tradeId);
                    }
                }

                onBack();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, String responseObj) {
        super.onResponseSuccess(requestCode, responseObj);
        // Dismisses the loading dialog for any response, then branches on the request code.
        disMissLoadingDialog();
        switch (requestCode) {
            // trade detail response
            case 7200:
                TradeArr tradeArr = JSON.parseObject(responseObj, TradeArr.class);
                // A flag of 1 leads to the share view, whose link ends with the parent trade id;
                // any other value opens HuidanProductActivity for this trade.
                if (tradeArr.is_set_trade_receipt_price == 1) {
                    String url = "https://m.share.example/my/details?id=";
                    url = url + tradeArr.prt_trade_id;
                    Double total_price = new Double(0);
                    // Sums edit price times quantity over every item of every sub-trade, then adds
                    // shipping. Items at 10×2 and 5×1 with shipping 3 give 28.0.
                    for (int j = 0; j < tradeArr.trade_arr.size(); j++) {
                        List<TradeItemArr> item_arr = tradeArr.trade_arr.get(j).trade_item_arr;
                        for (int i = 0; i < item_arr.size(); i++) {
                            TradeItemArr todayProduct = item_arr.get(i);
                            total_price = total_price + Utils.str2Double(todayProduct.edit_price) * todayProduct.quantity;
                        }
                    }
                    // add shipping
                    total_price = total_price + Utils.str2Double(tradeArr.shipping_price);

                    // The image comes from the first item of the first sub-trade and the name from
                    // that sub-trade, so both lists must be non-empty. The total is passed as
                    // Double text, such as 28.0.
                    ShareHuidanQRView shareHuidanQRView = new ShareHuidanQRView(this, tradeArr.recv_name, tradeArr.recv_mobile, tradeArr.trade_arr.get(0).trade_item_arr.get(0).img, tradeArr.trade_arr.get(0).name, url, total_price + "");
                    shareHuidanQRView.setOnShareImgeToWechatListener(new ShareHuidanQRView.OnShareImgeToWechatListener() {
                        @Override
                        public void shareImgeToWechatListener(Bitmap bitmap) {
                            // Shown when the share view hands over its bitmap. The exit listener
                            // only dismisses the dialog; the cancel listener sends the bitmap to
                            // WeChat with scene 0 and then dismisses.
                            final ConstomDialog mdialog = new ConstomDialog(PayResultNewActivity.this, "", "");
                            mdialog.setOnExitListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mdialog.isShowing()) {
                                        mdialog.dismiss();
                                    }
                                }
                            });
                            mdialog.setOnCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sharePicture(bitmap, 0);
                                    if (mdialog != null && mdialog.isShowing()) {
                                        mdialog.dismiss();
                                    }
                                }
                            });
                            mdialog.show();
                        }
                    });
                    shareHuidanQRView.show();
                } else {
                    Intent intent = new Intent(PayResultNewActivity.this, HuidanProductActivity.class);
                    intent.putExtra("trade_id", tradeId);
                    startActivity(intent);
                }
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
    }

    private boolean isFromBatch() {
        return getIntent().getBooleanExtra("isFromBatch", false);
    }

    protected boolean isPaySuccess() {
        return paySuccess;
    }

    /**
     * Builds a WeChat image message from bitmap plus a square thumbnail of THUMB_SIZE pixels, and
     * flag becomes the request's scene. The thumbnail is scaled before the source is recycled,
     * since a recycled bitmap can no longer be read.
     */
    private void sharePicture(Bitmap bitmap, int flag) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap thumBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = flag;
        wxapi.sendReq(req);
    }

    /**
     * Encodes as PNG; the quality value 100 is ignored because PNG is lossless.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        return result;
    }

    /**
     * Tags a request with the type followed by the current time in milliseconds, or the time alone
     * for a null type, so requests sent in different milliseconds get different tags.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
