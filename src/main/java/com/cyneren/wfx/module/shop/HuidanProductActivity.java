/*
 * Lets the user set prices for the items of one trade, submits them, then offers a QR share.
 * initView reads trade_id from the intent and requests the trade detail, and onResponseSuccess
 * turns every trade item into a SkuBean, sums quantities and reads shipping, after which refreshUI
 * hands the list to HuidanProductSkuView. Price edits return through onSetPriceListener, which
 * updates the total. Save posts each SKU's retail price; on success it broadcasts a refresh and
 * shows ShareHuidanQRView, whose bitmap is sent through the WeChat SDK after a dialog. A layout
 * listener on the save button infers keyboard changes from its screen position.
 */
package com.cyneren.wfx.module.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.product.HttpCreateShopProduct;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.PropsArrBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.ConstomDialog;
import com.cyneren.wfx.comm.DoubleUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.HuidanProductSkuView;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareHuidanQRView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HuidanProductActivity extends BaseActivity implements HuidanProductSkuView.OnSetPriceListener, ShareHuidanQRView.OnShareImgeToWechatListener {

    private TextView tv_total_price;
    private TextView tv_num;
    private HuidanProductSkuView huidanProductSkuView;
    private String shop_id;
    private View control_keyboard;
    private View tv_control_keyboard;
    private View btn_save;
    private ScrollView sc_view;
    private ShareHuidanQRView shareQRView;
    /**
     * Customer name and mobile, plus the first item's title and image, are taken from the trade
     * detail and passed to the share view.
     */
    private String c_name;
    private String c_mobile;
    private String productTitle;
    private String productImg;
    /**
     * The price total plus shipping, as text; it is shown in tv_total_price and passed to the
     * share view.
     */
    private String c_price;
    private String productId;
    /**
     * The total quantity of all trade items in the latest detail reply.
     */
    private int number;
    private boolean isEdit;
    private ShopProductArr shop_arr;
    /**
     * Parsed from the trade detail; it stays null until that reply arrives.
     */
    private Double shipping_price;


    /**
     * Side length in pixels of the square thumbnail attached to a shared image.
     */
    private static final int THUMB_SIZE = 150;
    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    private IWXAPI wxapi;

    @Override
    protected void initView() {
        super.initView();

        // The null check keeps a repeated initView from building and registering a second API
        // object.
        if (wxapi == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            // 将该app注册到微信
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
        }

        setTitleRes("请输入价格");
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_control_keyboard = findViewById(R.id.tv_control_keyboard);
        control_keyboard = findViewById(R.id.control_keyboard);
        btn_save = findViewById(R.id.btn_save);
        sc_view = (ScrollView) findViewById(R.id.sc_view);
        huidanProductSkuView = (HuidanProductSkuView) findViewById(R.id.lv_sku_list);
        huidanProductSkuView.setSetPriceListener(this);
        tv_control_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(HuidanProductActivity.this);
            }
        });
        // getData must run first, because requestOrderDetail sends the trade_id it reads from the
        // intent.
        getData();
        // The list starts empty; the detail reply appends one SkuBean per trade item.
        skuBeanList = new ArrayList<>();
        requestOrderDetail();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpCreateShopProduct httpCreateShopProduct = new HttpCreateShopProduct();
                httpCreateShopProduct.trade_id = trade_id;
                httpCreateShopProduct.passport_id = PreferenceUtil.getInstance().getPassport_id();
                httpCreateShopProduct.shop_id = HuidanProductActivity.this.shop_id;
                // Each SKU is sent with its current retail_price; this is null when no items were
                // loaded.
                httpCreateShopProduct.sku_arr = parseSkuList();

                NetworkRepository.requestCreateTradeReceiptPrice(httpCreateShopProduct, new BaseHttpCallBack<String>() {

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
                    public void onResponse(String response) {
                        super.onResponse(response);
                        //通知my_order刷新列表
                        Intent intent = new Intent();
                        // Receivers registered for this action are told that the trade changed.
                        intent.setAction("com.cyneren.wfx.module.mine.MyOrder.MyService");
                        sendBroadcast(intent);
                        // The shared link carries trade_id as its id parameter.
                        final String url = "https://share.example/my/details?id=" + trade_id;
                        shareQRView = new ShareHuidanQRView(HuidanProductActivity.this, c_name, c_mobile, productImg, productTitle, url, c_price);
                        // The rendered share bitmap comes back to this activity through
                        // shareImgeToWechatListener.
                        shareQRView.setOnShareImgeToWechatListener(HuidanProductActivity.this);
                        shareQRView.show();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }
                });
            }
        });
    }

    /**
     * Read from the intent's trade_id extra and used for the detail request, the save payload and
     * the share link.
     */
    private String trade_id;
    /**
     * Screen Y of the save button at the previous layout pass; 0 means no baseline yet.
     */
    private int lastPositionY = 0;
    private boolean isShowKeyboard = false;

    /**
     * Maps each category to a tag with its tag_id and name, and returns null when
     * Utils.isListNotEmpty reports the list empty.
     */
    private List<HttpCreateShopProduct.HttpCreateTag> parseTags() {
        if (!com.cyneren.wfx.comm.Utils.isListNotEmpty(categoryBeanList)){
            return null;
        }
        List<HttpCreateShopProduct.HttpCreateTag> tags = new ArrayList<>(categoryBeanList.size());
        for (ProductCategoryBean item : categoryBeanList) {
            HttpCreateShopProduct.HttpCreateTag tag = new HttpCreateShopProduct.HttpCreateTag();
            tag.tag_id = item.tag_id;
            tag.name = item.name;
            tags.add(tag);
        }
        return tags;
    }

    /**
     * Maps each SkuBean to a request SKU whose price is the bean's retail price; an empty list
     * yields null instead of an empty list.
     */
    private List<HttpCreateShopProduct.HttpCreateSku> parseSkuList() {
        if (!com.cyneren.wfx.comm.Utils.isListNotEmpty(skuBeanList)){
            return null;
        }
        List<HttpCreateShopProduct.HttpCreateSku> httpCreateSkuList = new ArrayList<>(skuBeanList.size());
        for (SkuBean item : skuBeanList) {
            HttpCreateShopProduct.HttpCreateSku sku = new HttpCreateShopProduct.HttpCreateSku();
            sku.price = item.getRetail_price();
            sku.sku_id = item.getSku_id();
            httpCreateSkuList.add(sku);
        }
        return httpCreateSkuList;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_huidan_product;
    }

    private List<SkuBean> skuBeanList = new ArrayList<SkuBean>();
    private List<ProductCategoryBean> categoryBeanList = new ArrayList<>();
    private String team_id;

    private void requestOrderDetail() {
        getRequestController().requestTradeDetail(trade_id);
    }

    @Override
    public void onResponseSuccess(int reqCode, String result) {
        super.onResponseSuccess(reqCode, result);
        // The loading dialog is dismissed for every reply, whatever its request code.
        disMissLoadingDialog();
        switch (reqCode) {
            case 7200: //订单详情
                TradeArr tradeArr = JSON.parseObject(result, TradeArr.class);
                c_name = tradeArr.recv_name;
                c_mobile = tradeArr.address.mobile;
                // Title, product id and image come only from the first trade and its first item,
                // so an empty list makes get(0) throw.
                productTitle = tradeArr.trade_arr.get(0).name;
                productId = tradeArr.trade_arr.get(0).trade_item_arr.get(0).product_id;
                productImg = tradeArr.trade_arr.get(0).trade_item_arr.get(0).img;
                // The count is reset before summing, so it reflects this reply only; items with
                // quantities 2 and 3 give 5.
                number = 0;
                shipping_price = com.cyneren.wfx.comm.Utils.str2Double(tradeArr.shipping_price);
                // Every item of every trade becomes one SkuBean appended to skuBeanList, keeping
                // sku_id, price, retail price, title and quantity.
                for (TradeArr trade : tradeArr.trade_arr) {
                    for (TradeItemArr tradeItemarr : trade.trade_item_arr) {
                        SkuBean skuBean = new SkuBean();
                        skuBean.setSku_id(tradeItemarr.sku_id);
                        skuBean.setPrice(tradeItemarr.price);
                        skuBean.setRetail_price(tradeItemarr.retail_price);
                        skuBean.setTitle(tradeItemarr.title);
                        skuBean.setSkuNum(tradeItemarr.quantity);
                        number += tradeItemarr.quantity;
                        if (tradeItemarr.props_arr != null) {
                            List<PropsArrBean> props_arr = tradeItemarr.props_arr;
                            StringBuilder sb2 = new StringBuilder();
                            for (PropsArrBean propsArrBean : props_arr) {
                                // Props are joined as label, colon and name, each followed by two
                                // spaces; color/red and size/L give "color: red  size: L  ".
                                sb2.append(propsArrBean.getLabel()).append(": ").append(propsArrBean.getName()).append("  ");
                            }
                            skuBean.setSkuDesc(sb2.toString());
                        } else {
                            skuBean.setSkuDesc("默认规格");
                        }
                        skuBeanList.add(skuBean);
                    }
                }
                refreshUI();

                break;
        }
    }

    private void getData() {
        trade_id = getIntent().getStringExtra("trade_id");
    }

    private void refreshUI() {
        huidanProductSkuView.setData(skuBeanList);
        String num = "合计" + number + "件";
        tv_num.setText(num);
        btn_save.setVisibility(View.VISIBLE);
        // Once the list is filled, the view scrolls back to the top.
        sc_view.smoothScrollTo(0, 0);
        // The listener runs on each global layout pass, and a large change in the save button's
        // screen Y is used as the keyboard signal.
        btn_save.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                btn_save.getLocationOnScreen(location);
                boolean showKeyboard = false;
                // a large jump in the save button's position means the keyboard changed state
                if (lastPositionY != 0) {
                    // Positive move_y means the button moved up. With last 1500 and now 1000,
                    // move_y is 500 > 350, so onHideKeyBoard runs; from 1000 to 1500 it is -500 ≤
                    // -350, so onShowKeyBoard runs; values from -349 to 350 do nothing.
                    int move_y = lastPositionY - location[1];
                    if (move_y > 350) {
                        onHideKeyBoard();
                        showKeyboard = true;
                    } else if (move_y <= -350) {
                        onShowKeyBoard();
                        showKeyboard = false;
                    }
                }
                MLog.e("test", "location_x" + location[0] + "location_y" + location[1]);
                if (lastPositionY != 0 && showKeyboard != isShowKeyboard && huidanProductSkuView != null && !showKeyboard) {
                    huidanProductSkuView.checkCurrentInputPrice();
                    isShowKeyboard = showKeyboard;
                }
                // The position is stored after the checks, so the next pass compares against this
                // one; the first pass only records the baseline.
                lastPositionY = location[1];
            }
        });
    }

    private void onShowKeyBoard() {
        // Acts only while the save button is hidden, so repeated layout passes don't repeat the
        // work; it restores the button, checks the current input price and hides control_keyboard.
        if (btn_save.getVisibility() != View.VISIBLE) {
            btn_save.setVisibility(View.VISIBLE);
            if (huidanProductSkuView != null) {
                huidanProductSkuView.checkCurrentInputPrice();
                control_keyboard.setVisibility(View.GONE);
                huidanProductSkuView.setShowKeyBoard(false);
            }
        }
    }

    private void onHideKeyBoard() {
        // Only the first call after the button was shown has an effect: it swaps the save button
        // for control_keyboard, whose tv_control_keyboard click hides the keyboard.
        if (btn_save.getVisibility() != View.GONE) {
            btn_save.setVisibility(View.GONE);
            control_keyboard.setVisibility(View.VISIBLE);
            huidanProductSkuView.setShowKeyBoard(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch that starts outside the visible rect of the focused EditText's parent closes the
        // soft keyboard; touches inside that container keep it open, and super is always called,
        // so the touch is still delivered.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                ((View) v.getParent()).getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResponseFail(String tag, int reqCode, String result) {
        super.onResponseFail(tag, reqCode, result);
        showToast(result);
        // The save button is shown again so the user can retry after the toast.
        btn_save.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSetPriceListener(String price) {
        MLog.e("ppppp:", com.cyneren.wfx.comm.Utils.str2Double(price) + "");
        // The total is the entered price plus shipping_price, combined by DoubleUtil.add and kept
        // as text for the share view.
        c_price = String.valueOf(DoubleUtil.add(com.cyneren.wfx.comm.Utils.str2Double(price), shipping_price));
        tv_total_price.setText(c_price);
    }

    @Override
    public void shareImgeToWechatListener(final Bitmap bitmap) {
        // The dialog is created with empty strings for both of its text arguments.
        final ConstomDialog mdialog = new ConstomDialog(this, "", "");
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
                // The listener set through setOnCancelListener is the one that shares to a chat
                // session and then finishes this activity.
                sharePicture(bitmap, SendMessageToWX.Req.WXSceneSession); //分享到微信
                HuidanProductActivity.this.finish();
                if (mdialog != null && mdialog.isShowing()) {
                    mdialog.dismiss();
                }
            }
        });
        mdialog.show();
    }

    private void sharePicture(final Bitmap bitmap, int type) {
        // The full bitmap is the image payload, and a scaled copy becomes the thumbnail.
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // The source bitmap is recycled once its thumbnail copy exists, so the caller must not use
        // it after this call.
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag followed by the current milliseconds gives each request its own id.
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = type;
        wxapi.sendReq(req);
    }

    public static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The data is encoded as PNG, and Android ignores the quality value for this lossless
        // format.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private String buildTransaction(String type) {
        // A null type yields only the millisecond timestamp; otherwise the type comes first, as in
        // imgshareappdata followed by the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
