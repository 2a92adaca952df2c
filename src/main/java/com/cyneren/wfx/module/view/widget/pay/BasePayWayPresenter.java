/*
 * Drives payment of one trade through four channels: WeChat, Alipay, account balance and offline.
 * Each channel asks the server for payment data for tradeId, then hands it to the SDK or opens a
 * follow-up page. Every network call brackets itself with the view's loading dialog, and the
 * outcomes funnel into startPayResultPage, which picks the next screen and finishes the current
 * activity. trans_id is filled by the WeChat info request and read back in onPayViewResume to
 * query the result once the user returns. mView and msgApi are shared by all callbacks and cleared
 * by onDestroy.
 */
package com.cyneren.wfx.module.view.widget.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.AlipayUtils;
import com.alipay.sdk.pay.PayResult;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class BasePayWayPresenter implements PayWayContract.PayWayPresenter {
    protected PayWayContract.View mView;

    /**
     * Created lazily by initWXAPI; every WeChat path goes through requestWeChatPayInfo, which
     * initialises it before wechatPay uses it.
     */
    private IWXAPI msgApi;
    /**
     * Transaction id from the last WeChat pay info response; onPayViewResume sends it with tradeId
     * to ask for the result, so it stays null until a WeChat info request has succeeded.
     */
    protected String trans_id;

    /**
     * Id of the trade being paid; subclasses may replace it before starting a request, and
     * startPayResultPage reads its first character.
     */
    protected String tradeId;

    public BasePayWayPresenter(String tradeId, PayWayContract.View view) {
        this.tradeId = tradeId;
        this.mView = view;
    }

    /**
     * Drops the view and the WeChat API; initWXAPI builds a new API on the next WeChat request.
     */
    @Override
    public void onDestroy() {
        mView = null;
        msgApi = null;
    }

    @Override
    public void onWeChatPay() {
        requestWeChatPayInfo();
    }

    /**
     * Initialises the WeChat API before the request so wechatPay can use msgApi; the loading
     * dialog opens in onBefore and closes in onAfter.
     */
    protected void requestWeChatPayInfo() {
        initWXAPI();
        NetworkRepository.requestgetWechatPayInfo(tradeId, new BaseHttpCallBack<HttpWechatPayBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.disMissLoadingDialog();
            }

            @Override
            public void onResponse(HttpWechatPayBean wechatPayBean) {
                super.onResponse(wechatPayBean);
                // Kept for the result query in onPayViewResume.
                trans_id = wechatPayBean.getTrans_id();

                wechatPay(wechatPayBean);

            }
        });
    }

    /**
     * A zero price skips the SDK entirely. Otherwise a preference value of "1" sends the user to a
     * mini program page carrying the trade and price. Any other value pays through WeChatPayHelper
     * with the paying dialog shown, and a false return from it leads to the failure result page.
     */
    private void wechatPay(HttpWechatPayBean bean) {
        if (prePayWay(bean.paid_price)) return;
        mView.dismiss();// dismiss payway dialog
        if ("1".equals(PreferenceUtil.getInstance().getIsNewWxPay())) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            JalvaDorConstant.SECRET_HEADER mode = JalvaDorConstant.getMode();
            req.userName = "YOUR_MINIPROGRAM_USERNAME";
            // The price is parsed as a float and scaled by 100 before being appended, e.g. tradeId
            // "T1" with paid_price "12.5" gives scene=T1.1250.0; a price that isn't a number makes
            // Float.valueOf throw.
            req.path = "/pages/order/apporder?scene=" + tradeId + "." + Float.valueOf(bean.paid_price) * 100f;////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
            req.miniprogramType = mode.getMiniprogramType();// 可选打开 开发版，体验版和正式版
            msgApi.sendReq(req);
            // The screen closes right after the mini program request is sent, so no result is
            // awaited here.
            mView.finishActivity();
        } else {
            mView.showPayingDialog();
            if (!WeChatPayHelper.wechatPay(msgApi, bean)) {
                MLog.i("startPayResultPage", Utils.getLineNumber());
                startPayResultPage(false);
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "支付失败");
            }
        }
    }

    /**
     * if paid_price is zero, go straight to the successful result page
     *
     * @param paid_price
     * @return true if the result page was started
     */
    private boolean prePayWay(String paid_price) {
        // A null or empty price counts as non-zero, so the normal payment flow continues.
        if (!TextUtils.isEmpty(paid_price)) {
            if (Utils.str2Double(paid_price) == 0) {
                MLog.i("startPayResultPage", Utils.getLineNumber());
                startPayResultPage(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Navigation happens only when the view's context is an Activity. The activity is finished in
     * every case except a successful payment with VIP permission, which opens the VIP screen and
     * returns. Trade ids starting with "B" go to the order list (tab 2 on success, 1 on failure)
     * and all others go to the pay result page; tradeId must be non-empty or substring throws.
     */
    protected void startPayResultPage(boolean result) {
        MLog.i("startPayResultPage", Utils.getLineNumber());
        if (mView.getContext() instanceof Activity) {
            if (result && Utils.isOpenVipPermission()) {
                UiHelper.startVipMainActivity((Activity) mView.getContext());
                return;
            }
            if (tradeId.substring(0, 1).equals("B")) {
                if (result) {
                    UiHelper.startMyOrder((Activity) mView.getContext(), 2);//jump orders
                } else {
                    UiHelper.startMyOrder((Activity) mView.getContext(), 1);//待支付
                }
                mView.finishActivity();
            } else {
                UiHelper.startNewPayResultPage((Activity) mView.getContext(), result, tradeId, false);//jump pay result
            }
        }
        mView.finishActivity();
    }

    @Override
    public void onAliPay() {
        requestAliPayInfo();
    }

    /**
     * The third argument reports the platform and app version as "system=android^version="
     * followed by the version name.
     */
    protected void requestAliPayInfo() {
        NetworkRepository.requestGetAlipayInfo(tradeId, "",
                "system=android^version=" + com.jalvador.comm.Utils.getVersionName(mView.getContext()),
                "",
                new CallBack<String>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mView.disMissLoadingDialog();
                    }

                    // The zero-price check runs here while parsing: a free order opens the success
                    // page and returns null, which onResponse then ignores, so the SDK is never
                    // invoked. A non-success status also yields null and nothing further happens.
                    @Override
                    public String parseNetworkResponse(LocalResponse response) throws Exception {
                        String result = response.responseStr;
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status");
                        if ("success".equals(status)) {
                            if (prePayWay(object.optString("paid_price"))) return null;
                            return object.optString("data");
                        }
                        return null;
                    }

                    // A failed request only closes the loading dialog; no result page is opened.
                    @Override
                    public void onError(Call call, Exception e) {
                        mView.disMissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String rs) {
                        if (TextUtils.isEmpty(rs)) {
                            return;
                        }
                        aliPay(rs);
                    }
                });
    }

    /**
     * The SDK reports back through payHandler; the pay-way dialog is closed and the paying dialog
     * shown even when the context is not an Activity and no payment was started.
     */
    private void aliPay(String rs) {
        if (TextUtils.isEmpty(rs)) return;
        if (mView.getContext() instanceof Activity) {
            AlipayUtils alipayUtils = new AlipayUtils((Activity) mView.getContext());
            alipayUtils.pay(payHandler, rs);
        }
        mView.dismiss();// dismiss payway dialog
        mView.showPayingDialog();
    }

    @Override
    public void onBalancePay() {
        requestBalancePayInfo();
    }

    /**
     * The result page is chosen inside parseNetworkResponse from the response status: "success"
     * opens the success page and anything else the failure page. Parsing returns null, leaving
     * onResponse with nothing to do.
     */
    protected void requestBalancePayInfo() {
        NetworkRepository.requestBalancePay(tradeId,
                new CallBack<String>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mView.disMissLoadingDialog();
                    }

                    @Override
                    public String parseNetworkResponse(LocalResponse response) throws Exception {
                        String result = response.responseStr;
                        // A body that isn't a JSON object makes this constructor throw before any
                        // result page opens.
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status");
                        if ("success".equals(status)) {
                            startPayResultPage(true);
                        } else {
                            startPayResultPage(false);
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mView.disMissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String rs) {
                        if (TextUtils.isEmpty(rs)) {
                            return;
                        }
                    }
                });
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the presenter; aliPay passes it to AlipayUtils to receive the SDK's result.
     */
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            mView.dismissPayingDialog();
            switch (msg.what) {
                case 1: {
                    // For what 1, obj is cast to the SDK's result map. A status of "8000" only
                    // shows a toast and leaves the screen open, while any status other than "9000"
                    // and "8000" opens the failure page.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// result info returned by the Alipay SDK
                    String resultStatus = payResult.getResultStatus();
                    // judge resultStatus，if status be "9000"，that means pay success，other status means pay failed
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mView.showToast("支付成功");
                        MLog.i("startPayResultPage", Utils.getLineNumber());
                        startPayResultPage(true);
                    } else {
                        // judge resultStatus，if status be 8000，its means pay result processing，otherwise pay failed
                        if (TextUtils.equals(resultStatus, "8000")) {
                            mView.showToast("支付结果确认中");
                        } else {
                            // pay condition cancel or failed
                            mView.showToast("支付失败");
                            MLog.i("startPayResultPage", Utils.getLineNumber());
                            startPayResultPage(false);
                        }
                    }
                    break;
                }
                case 2: {
                    // For what 2, the message object is shown to the user as text.
                    mView.showToast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Runs when the pay screen returns to the foreground. A pay_result of 0 asks the server about
     * tradeId and trans_id: a non-empty data field counts as success, an empty or missing one as
     * failure. A value of -1000 does nothing, and any other value opens the failure page and
     * finishes the held order main activity, if any.
     */
    @Override
    public void onPayViewResume() {
        mView.dismissPayingDialog();
        if (DataSource.getPay_result() == 0) {
            NetworkRepository.requestGetWechatPayResult(tradeId, trans_id, new CallBack<String>() {
                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    mView.showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    mView.disMissLoadingDialog();
                }

                @Override
                public String parseNetworkResponse(LocalResponse response) throws Exception {
                    String result = response.responseStr;
                    // Parsed with fastjson here, unlike the other requests in this class, which
                    // use org.json.
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                    String status = jsonObject.getString("status");
                    if ("success".equals(status)) {
                        return jsonObject.getString("data");
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String rs) {
                    if (TextUtils.isEmpty(rs)) {
                        mView.showToast("支付失败");
                        MLog.i("startPayResultPage", Utils.getLineNumber());
                        startPayResultPage(false);
                    } else {
                        mView.showToast("支付成功");
                        MLog.i("startPayResultPage", Utils.getLineNumber());
                        startPayResultPage(true);
                    }
                }
            });
        } else if (DataSource.getPay_result() != -1000) {
            MLog.i("startPayResultPage", Utils.getLineNumber());
            startPayResultPage(false);
            if (DataSource.getOrderMainActivity() != null) DataSource.getOrderMainActivity().finish();
        }
    }

    /**
     * From the order detail screen the click only hides the paying dialog; from anywhere else it
     * opens order detail for tradeId and closes the current screen.
     */
    @Override
    public void onPayConfirmClick() {
        if (mView.getContext() instanceof OrderDetailActivity) {
            mView.dismissPayingDialog();
            return;
        }
        if (mView.getContext() instanceof Activity) UiHelper.startOrderDetail((Activity) mView.getContext(), tradeId);
        mView.finishActivity();
    }

    @Override
    public void onOfflinePay() {
        requestOfflinePay(tradeId);
    }

    @Override
    public void onCancel() {
        mView.showCancelDialog();
    }

    /**
     * The response's trans_id is combined with the trade id and the stored supplier id to build
     * the offline detail URL. The held order main activity is finished before the web page opens,
     * then the pay-way dialog and current screen close. The local trans_id does not update the
     * field.
     */
    protected void requestOfflinePay(final String trade_id) {
        NetworkRepository.requestOfflinePay(trade_id, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String rs) {
                super.onResponse(rs);
                String trans_id = JSON.parseObject(rs).getString("trans_id");
                if (DataSource.getOrderMainActivity() != null) DataSource.getOrderMainActivity().finish();
                if (mView.getContext() instanceof Activity) {
                    UiHelper.startMMZLUploadTokenWebViewActivity((Activity) mView.getContext(),
                            ServerUrl.getOfflinePayDetailUrl(trade_id, trans_id, PreferenceUtil.getInstance().getSupplierId()),
                            trade_id, trans_id, mView.isBatch());
                }
                mView.dismiss();
                mView.finishActivity();
            }
        });
    }

    /**
     * Creates and registers the API once per presenter lifetime, until onDestroy clears it; the
     * same app id is used for both calls.
     */
    private void initWXAPI() {
        if (msgApi == null) {
            msgApi = WXAPIFactory.createWXAPI(mView.getContext(), JalvaDorConstant.getWEIXIN_APPID(false));
            msgApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
        }
    }

}
