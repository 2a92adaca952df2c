/*
 * Screen for creating a group-buy (拼团) for a product, or for viewing, saving or ending an existing
 * one, depending on the edit_type and pt_status that initParams reads from the intent. initView
 * wires the views, then requestProductDetail loads either the existing group-buy detail or the
 * plain product, and refreshUI fills the header, the SKU price list and the save button from the
 * shared productBean and skuBeanList. Start and end times are kept as epoch seconds in startDate
 * and endDate and set through one shared TimePickerDialog, with isStart choosing which one it
 * writes. The save button runs createCombinationGroup, which checks the input and sends a create
 * or update request, or it asks to confirm stopping a running group-buy.
 */
package com.cyneren.wfx.module.shop.combinationgroup;

import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.HttpShopProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shop.HttpCreateGroupBuyBean;
import com.cyneren.wfx.bean.shop.HttpPTProductBean;
import com.cyneren.wfx.bean.shop.PSkuBean;
import com.cyneren.wfx.bean.shop.PTProductDetailBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.publish.BuyGroupSkuListView;
import com.cyneren.wfx.module.view.widget.dialog.SimpleMessageDialog;
import com.cyneren.wfx.module.view.widget.pickerview.TimePickerDialog;
import com.cyneren.wfx.module.view.widget.pickerview.data.Type;
import com.cyneren.wfx.module.view.widget.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyDetailActivity extends BaseActivity implements OnDateSetListener {

    /**
     * Starts as DETAIL, but initParams overwrites it from the intent and stores 0 when the extra
     * is absent, so a missing extra takes the non-CREATE paths.
     */
    private int edit_type = DETAIL;
    public final static int PT_STARTED = 1;//拼团中
    public final static int PT_READY = 2;//拼团准备中
    public final static int PT_STOPPED = 3;//拼团已经结束
    /**
     * Filled from the "pt_status" extra, which defaults to -1. That value matches none of the PT_*
     * cases, so the button keeps its layout text and stays visible.
     */
    private int pt_status ;//拼团状态

    public final static int CREATE = 2;//创建
    public final static int DETAIL = 3;//详情

    private TextView tv_start_time, tv_end_time;
    private ScrollView sc_view;
    private RelativeLayout rl_purchase;
    private EditText et_purchase;
    private View tv_control_keyboard, control_keyboard;
    private TextView btn_save;
    private View purchase_setting;
    private TextView purchase_number;
    private BuyGroupSkuListView buyGroupSkuListView;
    private EditText et_group_number;
    private ToggleButton sw_purchase;
    private SimpleDraweeView iv_product_icon;
    private TextView tv_product_dec;
    private ViewGroup rl_group_prompt;

    private TimePickerDialog currentTimePickerView;
    private SimpleMessageDialog simpleMessageDialog;
    private ProductBean productBean;
    private String shop_id;
    /**
     * Epoch seconds, not milliseconds. 0 means "not chosen yet" and is tested for that in
     * initTimeClickEvent and createCombinationGroup.
     */
    private long endDate;
    private long startDate;
    private String product_id = "";
    private String team_id = "";

    private List<SkuBean> skuBeanList = new ArrayList<>();
    /**
     * Set by the time-field click before the picker opens, so onDateSet knows whether the chosen
     * time goes into startDate or endDate.
     */
    private boolean isStart = false;

    /**
     * 是否开启限购
     */
    private boolean isPurchase;
    /**
     * 限购的值
     */
    private int buy_limit;
    /**
     * Tracks the purchase-limit switch and shows or hides the limit input row.
     * requestProductDetail detaches this listener while it sets the switch from server data.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            isPurchase = isChecked;
            if (isPurchase) {
                rl_purchase.setVisibility(View.VISIBLE);
            } else {
                rl_purchase.setVisibility(View.GONE);

            }
        }
    };

    /**
     * Copied from the loaded detail and sent back unchanged in create or update requests. It stays
     * 0 when creating.
     */
    private float firstDiscount;
    /**
     * The success reminder and QR code are filled from the loaded detail or from the result of the
     * QR-code screen (request code 3000), and both are sent with create and update.
     */
    private String reminder;//成功提醒
    private String weiXinQrCode;

    @Override
    protected void initView() {

        super.initView();
        // Must run before the code below, because edit_type and pt_status decide the title, the
        // button text and whether fields are locked.
        initParams();

        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        sc_view = (ScrollView) findViewById(R.id.sc_view);
        rl_purchase = (RelativeLayout) findViewById(R.id.rl_purchase);
        et_purchase = (EditText) findViewById(R.id.et_purchase);
        tv_control_keyboard = findViewById(R.id.tv_control_keyboard);
        control_keyboard = findViewById(R.id.control_keyboard);
        purchase_setting = findViewById(R.id.purchase_setting);
        purchase_number = (TextView) findViewById(R.id.purchase_number);
        buyGroupSkuListView = (BuyGroupSkuListView) findViewById(R.id.lv_sku_list);
        et_group_number = (EditText) findViewById(R.id.et_group_number);
        sw_purchase = (ToggleButton) findViewById(R.id.sw_purchase);
        iv_product_icon = (SimpleDraweeView) findViewById(R.id.iv_product_icon);
        tv_product_dec = (TextView) findViewById(R.id.tv_product_dec);
        rl_group_prompt = (ViewGroup) findViewById(R.id.rl_group_prompt);
        btn_save = (TextView) findViewById(R.id.btn_save);
        //隐藏键盘
        tv_control_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(GroupBuyDetailActivity.this);
            }
        });
        // Shop id comes from stored preferences and is sent as shop_id in the create/update bean.
        shop_id = PreferenceUtil.getInstance().getShopId();
        sw_purchase.setOnCheckedChangeListener(checkedChangeListener);
        // One picker is shared by both time fields. Each click updates its current time, so it is
        // built only once.
        currentTimePickerView = initTimePicker();
        //时间点击事件
        initTimeClickEvent(true, tv_start_time);
        initTimeClickEvent(false, tv_end_time);

        rl_group_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 3000 makes onActivityResult copy the returned reminder and QR code
                // back into this screen.
                UiHelper.startShopQRcodeActivity(GroupBuyDetailActivity.this, reminder, weiXinQrCode, isNotCanEdit(), 3000);
            }
        });

        setBtnClickEvent();
        if (edit_type == CREATE) {
            setTitleRes("创建拼团");
        } else {
            setTitleRes("拼团详情");
            // Only the button text is set here. Visibility is decided later, because
            // requestProductDetail hides the button until data arrives and refreshUI then shows it
            // unless the status is PT_STOPPED.
            switch (pt_status) {
                case PT_STARTED:
                    //这个界面只需要详情页面和编辑页面
                    //进来的订单只可能是：详情和立即结束
                    btn_save.setText("立即结束");
                    break;
                case PT_STOPPED:
                    //已经结束的话就点进来的是详情,没有保存
                    btn_save.setVisibility(View.GONE);
                    break;
                case PT_READY:
                    btn_save.setText("保存");
                    break;
            }
        }
        requestProductDetail();
        // isNotCanEdit() is true only when creating or when the group-buy is PT_READY. In every
        // other detail case the times, switch, group size and limit inputs are locked, and the
        // limit row is hidden.
        if (!isNotCanEdit()) {
            tv_start_time.setEnabled(false);
            tv_end_time.setEnabled(false);
            sw_purchase.setEnabled(false);
            findViewById(R.id.hide_line).setVisibility(View.GONE);
            btn_save.setBackgroundResource(R.drawable.bg_orange_border_white_bank);
            btn_save.setTextColor(getResources().getColor(R.color.color_button));
            // TYPE_NULL stops the soft keyboard from opening, so the loaded value cannot be typed
            // over.
            et_group_number.setInputType(InputType.TYPE_NULL);

            rl_purchase.setVisibility(View.GONE);
            et_purchase.setInputType(InputType.TYPE_NULL);
            purchase_setting.setVisibility(View.GONE);
            purchase_number.setText("已开启限购");
        }
    }

    private void initTimeClickEvent(final boolean mIsStart, TextView view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isStart = mIsStart;
                // An end time can only be picked after a start time. Until then startDate is 0 and
                // the picker is not opened.
                if ((!isStart && startDate == 0)) {
                    showToast("请先设置开始时间");
                    return;
                }
                long time = isStart ? startDate : endDate;
                // Stored times are seconds and the picker takes milliseconds. 0 is kept as 0, so
                // an unset field opens at the picker's default. For example, startDate 90061
                // becomes 90061000 ms.
                time = time == 0 ? time : time * 1000;
                currentTimePickerView.setCurrentTime(time);
                currentTimePickerView.show(getSupportFragmentManager(), "all");
                Utils.hideKeyboard(GroupBuyDetailActivity.this);
            }
        });
    }

    private void setBtnClickEvent() {

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In detail mode PT_READY saves an update, PT_STARTED asks to stop, and PT_STOPPED
                // does nothing (its button is hidden anyway). In create mode a new group-buy is
                // submitted.
                if (edit_type != CREATE) {
                    switch (pt_status) {
                        case PT_READY:
                            //保存
                            createCombinationGroup(false);
                            break;
                        case PT_STARTED:
                            //立即结束
                            simpleMessageDialog = new SimpleMessageDialog();
                            simpleMessageDialog.setCancel_title("否").setOk_title("是").setOnButtonsClickListener(new SimpleMessageDialog.OnButtonsClickListener() {
                                @Override
                                public void onOk() {
                                    // Stops the group-buy identified by product_id. Only a
                                    // successful response returns RESULT_OK to the caller and
                                    // closes the screen. Errors go to the base callback only.
                                    NetworkRepository.requestStopPinTuan(product_id, new BaseHttpCallBack<String>() {
                                        @Override
                                        public void onAfter() {
                                            super.onAfter();
                                            disMissLoadingDialog();
                                        }

                                        @Override
                                        public void onBefore(OkHttpRequest request) {
                                            super.onBefore(request);
                                            showLoadingDialog("");
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            super.onResponse(response);
                                            setResult(RESULT_OK);
                                            finish();
                                        }

                                        @Override
                                        public void onError(Call call, Exception e) {
                                            super.onError(call, e);
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            simpleMessageDialog.showDialogWithMessage(GroupBuyDetailActivity.this, "立即结束后，已开团的拼团仍可继续拼团，是否立即结束?");
                            break;
                    }
                } else {
                    //创建拼团
                    createCombinationGroup(true);
                }
            }
        });
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

        // The picker returns milliseconds, and they are stored as whole seconds. For example,
        // 90061999 ms becomes 90061 s, and the displayed text is formatted from the full
        // millisecond Date.
        Date date = new Date(millseconds);
        TextView textView;
        if (isStart) {
            textView = tv_start_time;
            startDate = millseconds / 1000;
        } else {
            textView = tv_end_time;
            endDate = millseconds / 1000;
        }
        textView.setText(getTime(date));
        timePickerView.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the stop-confirmation dialog if one was created, so it does not outlive the
        // activity.
        if (simpleMessageDialog != null) {
            simpleMessageDialog.dismissDiaLog();
        }

    }

    private void initParams() {

        Intent intent = getIntent();
        // With no intent, every field keeps its initializer: edit_type stays DETAIL, product_id
        // and team_id stay empty, and pt_status stays 0.
        if (intent == null) {
            return;
        }
        team_id = intent.getStringExtra("key_team_id");
        product_id = intent.getStringExtra("key_product_id");
        edit_type = intent.getIntExtra("edit_type", 0);
        pt_status = intent.getIntExtra("pt_status", -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3000:
                // A null data means the QR-code screen returned nothing, so the current reminder
                // and QR code are kept.
                if (data == null) {
                    return;
                }
                reminder = data.getStringExtra("reminder");
                weiXinQrCode = data.getStringExtra("weixin_qrcode");
                break;
            //当拼团创建完成之后创建页面的设置
            case 3001:
                // Ends this screen with RESULT_OK for request code 3001, whatever resultCode or
                // data that screen returned.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * 创建拼团
     */
    private void createCombinationGroup(boolean isCreate) {

        //成团人数
        String input = et_group_number.getText().toString();

        // Checks run in order and each failure shows a toast and returns without sending anything.
        if (TextUtils.isEmpty(input)) {
            //提示并且重新输入
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "成团人数不能为空");
            return;
        }

        int group_number = Integer.parseInt(input);
        long currentTime = getCurrentTime();
        //成团人数限3-100人
        if (group_number < 3 || group_number > 100) {
            // Clears the out-of-range group size so the user has to type a new one.
            et_group_number.setText("");
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "成团人数仅限3-100人内");
            return;
        }

        if (startDate == 0) {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "尚未选择开始时间");
            return;
        }

        if (endDate == 0) {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "尚未选择结束时间");
            return;
        }

        // All comparisons use epoch seconds. Equal start and end times are rejected by their own
        // check.
        if (startDate > endDate) {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "开始时间不能晚于结束时间");
            return;
        }

        if (startDate == endDate) {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "开始时间不能等于结束时间");
            return;
        }

        if (endDate < startDate) {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "结束时间不能早于开始时间");
            return;
        }

        //开始时间不能早于当前时间5分钟以上
        if (startDate < currentTime / 1000 - 5 * 60) {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "开始时间已经晚于当前时间5分钟以上,请重新设置");
            return;
        }

        //结束时间必须在开始时间后的30天内，时间以秒为单位
        if ((int) Math.abs((startDate - endDate) / (24 * 60 * 60)) > 30) {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "结束时间必须在开始时间以后的30天内");
            return;
        }
        //先判断拼团价是否合法
        if (buyGroupSkuListView.isRetailPriceOutOfRange()) {
            //拼团价超出范围则不提交
            return;
        }

        // A buy limit of 0 is sent when the limit switch is off. requestProductDetail also treats
        // a loaded 0 as "no limit".
        int buyLimit;
        if (isPurchase) {
            String purchase = et_purchase.getText().toString();
            if (TextUtils.isEmpty(purchase)) {
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "限购数量不能为空");
                return;
            }
            // In locked detail mode the field shows text such as "5件/人", so the numeric buy_limit
            // loaded from the server is used instead of parsing the text. Otherwise the typed
            // number is used and must be 1 to 20.
            int itemPurchase = !isNotCanEdit() ? buy_limit : Integer.parseInt(purchase);
            if (itemPurchase < 1 || itemPurchase > 20) {
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "限购数量仅限1-20内");
                return;
            }
            buyLimit = itemPurchase;
        } else {
            buyLimit = 0;
        }
        //创建参团，后台规则：传秒
        HttpCreateGroupBuyBean createPTProductBean = new HttpCreateGroupBuyBean();
        createPTProductBean.setBuy_limit(buyLimit);
        // Supplier, product id and title come from productBean, which is set only by a loaded
        // response. The loaded detail or product therefore has to arrive before saving.
        createPTProductBean.setSupplier_id(productBean.getSupplier_id());
        createPTProductBean.setTeam_id(team_id);
        createPTProductBean.setProduct_id(productBean.getProduct_id());
        createPTProductBean.setShop_id(shop_id);
        createPTProductBean.setShop_type("self");
        createPTProductBean.setTitle(productBean.getTitle());

        createPTProductBean.setStart_time(startDate);
        createPTProductBean.setEnd_time(endDate);
        createPTProductBean.setFirst_discount(firstDiscount);
        createPTProductBean.setJoin_num(group_number);
        createPTProductBean.setAllow_collect(0);
        // Each SKU is sent with its group-buy price. parseSkuList returns null when the list is
        // empty.
        createPTProductBean.setSku_arr(parseSkuList());
        createPTProductBean.setSucc_qr_code(weiXinQrCode);
        createPTProductBean.setSucc_reminder(reminder);

        // Create and update send the same bean. Update also passes product_id so the server knows
        // which group-buy to change.
        if (isCreate) {
            requestCreatePTProduct(createPTProductBean);
        } else {
            requestUpdatePTInfo(createPTProductBean);
        }
    }

    private void requestUpdatePTInfo(final HttpCreateGroupBuyBean createPTProductBean) {
        // Shows a loading dialog for the request's lifetime. On success it returns RESULT_OK to
        // the caller and finishes.
        NetworkRepository.requestUpdatePinTuranInfo(product_id, createPTProductBean, new BaseHttpCallBack<String>() {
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
            public void onResponse(String response) {
                super.onResponse(response);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void requestCreatePTProduct(final HttpCreateGroupBuyBean ptProductDetailBean) {


        NetworkRepository.requestCreatePTProduct(ptProductDetailBean, new BaseHttpCallBack<String>() {
            @Override
            public void onAfter() {
                super.onAfter();
                disMissLoadingDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives an empty string when the response has no pt_product_id. The
                    // id is stored on the submitted bean before it is passed to the success page.
                    String pt_product_id = jsonObject.optString("pt_product_id");
                    ptProductDetailBean.setPt_product_id(pt_product_id);

                    // The success page gets the lowest SKU group-buy price and the URL of the
                    // first entry in photo_arr.
                    UiHelper.startCreatePTProductSuccessPage(GroupBuyDetailActivity.this,
                            ptProductDetailBean,
                            getMinSkuPrice(), ((PhotoBean) productBean.getPhoto_arr().get(0)).getUrl());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * 获取最低价格
     */
    private String getMinSkuPrice() {

        // -1 marks "no price seen yet", so the first SKU's price becomes the starting minimum. For
        // prices "12.5" and "9.9" the result is "9.9". An empty list returns "-1.0".
        double minSkuPrice = -1;
        for (SkuBean skuBean : skuBeanList) {
            String pt_price = skuBean.getPt_price();
            double doubleValue = com.cyneren.wfx.comm.Utils.str2Double(pt_price);
            if (minSkuPrice == -1) {
                minSkuPrice = doubleValue;
            }
            if (doubleValue < minSkuPrice) {
                minSkuPrice = doubleValue;
            }
        }
        return String.valueOf(minSkuPrice);
    }

    private List<PTProductDetailBean.CreateSku> parseSkuList() {

        // Returns null rather than an empty list when there are no SKUs.
        if (!com.cyneren.wfx.comm.Utils.isListNotEmpty(skuBeanList)) {
            return null;
        }
        List<PTProductDetailBean.CreateSku> createSkuList = new ArrayList<>(skuBeanList.size());
        for (SkuBean skuBean : skuBeanList) {
            PTProductDetailBean.CreateSku createSku = new PTProductDetailBean.CreateSku();
            createSku.price = skuBean.getPt_price();
            createSku.sku_id = skuBean.getSku_id();
            createSkuList.add(createSku);
        }
        return createSkuList;
    }

    /**
     * Takes each SKU object from the detail response and writes that SKU's group-buy price onto it
     * before collecting it.
     */
    private List<SkuBean> parseSkuBean(PTProductDetailBean pt_product) {

        List<SkuBean> skuBeanList = new ArrayList<>();
        for (PSkuBean pSkuBean : pt_product.getSku_arr()) {
            SkuBean sku = pSkuBean.getSku();
            sku.setPt_price(pSkuBean.getPrice());
            skuBeanList.add(sku);
        }
        return skuBeanList;
    }

    private void requestProductDetail() {

        // The button stays hidden while data loads. refreshUI decides whether to show it once a
        // response arrives.
        btn_save.setVisibility(View.GONE);
        if (edit_type != CREATE) {
            //请求拼团详情
            NetworkRepository.requestPtProductDetail(product_id, new BaseHttpCallBack<HttpPTProductBean>() {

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
                public void onResponse(HttpPTProductBean response) {
                    super.onResponse(response);
                    PTProductDetailBean pt_product = response.getPt_product();
                    productBean = pt_product.getProduct();

                    // A non-zero buy_limit means the limit is on. The switch, the row visibility
                    // and isPurchase are set directly while the listener is detached, so no change
                    // event fires.
                    if (pt_product.getBuy_limit() != 0) {
                        //赋值时先移除监听，避免触发切换事件
                        sw_purchase.setOnCheckedChangeListener(null);
                        sw_purchase.setChecked(true);
                        sw_purchase.setOnCheckedChangeListener(checkedChangeListener);
                        rl_purchase.setVisibility(View.VISIBLE);
                        buy_limit = pt_product.getBuy_limit();
                        if (!isNotCanEdit()) {
                            // Locked screens show the limit with the "件/人" unit. Editable ones
                            // show the bare number so it can be parsed again on save.
                            et_purchase.setText(String.valueOf(pt_product.getBuy_limit() + "件/人"));
                        } else {
                            et_purchase.setText(String.valueOf(pt_product.getBuy_limit()));
                        }
                        isPurchase = true;
                    }
                    et_group_number.setText(String.valueOf(pt_product.getJoin_num()));

                    // The server sends times in seconds, so they are multiplied by 1000 for
                    // display.
                    startDate = pt_product.getStart_time();
                    endDate = pt_product.getEnd_time();
                    pt_product.getFirst_discount();
                    firstDiscount = pt_product.getFirst_discount();
                    tv_start_time.setText(getTime(new Date(startDate * 1000)));
                    tv_end_time.setText(getTime(new Date(endDate * 1000)));

                    reminder = pt_product.getSucc_reminder();
                    weiXinQrCode = pt_product.getSucc_qr_code();

                    // SKUs from the detail come with their group-buy prices. refreshUI may then
                    // append productBean's own SKU list to the same skuBeanList.
                    skuBeanList.addAll(parseSkuBean(pt_product));
                    refreshUI();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }
            });
        } else {
            // The loading dialog is shown here before the request and again in onBefore. onAfter
            // dismisses it.
            showLoadingDialog("");
            //创建拼团
            NetworkRepository.requestBProductDetail(product_id, new BaseHttpCallBack<HttpShopProductBean>() {

                @Override
                public void onAfter() {
                    super.onAfter();
                    disMissLoadingDialog();
                }

                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    showToast("获取数据失败，请关闭页面，再重新打开");
                }

                @Override
                public void onResponse(HttpShopProductBean response) {
                    super.onResponse(response);
                    // In create mode each SKU gets its price from the product's sku_arr entry and
                    // no group-buy price yet. The group-buy prices are edited in the list view.
                    productBean = response.b_product.product;
                    if (com.cyneren.wfx.comm.Utils.isListNotEmpty(response.b_product.sku_arr)) {

                        for (Product_Arr.SkuArrBean skuArrBean : response.b_product.sku_arr) {
                            SkuBean skuBean = skuArrBean.getSku();
                            skuBean.setPrice(skuArrBean.getPrice());
                            skuBeanList.add(skuBean);
                        }
                    }
                    refreshUI();
                }
            });
        }
    }

    @Override
    public void onResponseSuccess(int tag, String response) {
        super.onResponseSuccess(tag, response);

        disMissLoadingDialog();
        // Only tag 1002 is handled. It parses the body with fastjson into a product and redraws
        // the screen.
        switch (tag) {
            case 1002:
                HttpProductBean httpProductBean = JSON.parseObject(response, HttpProductBean.class);
                productBean = httpProductBean.getProduct();
                refreshUI();
                break;
        }
    }

    @Override
    public void onResponseFail(String response, int tag, String errorMessage) {
        super.onResponseFail(response, tag, errorMessage);

        disMissLoadingDialog();

        // Failures always close the loading dialog, and the server message is shown only when it
        // is non-empty.
        if (!TextUtils.isEmpty(errorMessage)) {
            showToast(errorMessage);
        }
    }

    private void refreshUI() {

        // The first photo is requested through Utils.qiniuUrlProcess with a size of 48 dp
        // converted to pixels.
        if (com.cyneren.wfx.comm.Utils.isListNotEmpty(productBean.getPhoto_arr())) {
            Uri uri = com.cyneren.wfx.comm.Utils.parseStr2Uri(com.cyneren.wfx.comm.Utils.qiniuUrlProcess(((PhotoBean) productBean.getPhoto_arr().get(0)).getUrl(), com.cyneren.wfx.comm.Utils.dp2px(GroupBuyDetailActivity.this, 48)));
            iv_product_icon.setImageURI(uri);
        }
        tv_product_dec.setText(productBean.getTitle());

        if (com.cyneren.wfx.comm.Utils.isListNotEmpty(productBean.getSku_arr())) {
            skuBeanList.addAll(productBean.getSku_arr());
        }

        // The second argument locks price editing on the same screens that initView locks. The
        // third tells the view whether this is the create screen.
        buyGroupSkuListView.setDataSource(skuBeanList, !isNotCanEdit(), edit_type == CREATE);

        if (edit_type == CREATE) {
            btn_save.setVisibility(View.VISIBLE);
        } else {
            //只要不是pt结束，保存按钮都是显示出来了
            if (pt_status != PT_STOPPED) {
                btn_save.setVisibility(View.VISIBLE);
            }else{
                btn_save.setVisibility(View.GONE);
            }
        }

        //滚动到顶部
        sc_view.smoothScrollTo(0, 0);

        //键盘监听事件
        btn_save.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int[] location = new int[2];
                btn_save.getLocationOnScreen(location);
                boolean isShow = false;

                // lastPositionY 0 means there is no earlier layout yet, so the first pass only
                // records the position.
                if (lastPositionY != 0) {
                    int value = lastPositionY - location[1];
                    if (value > 350) {
                        onHideKeyBoard();
                        isShow = true;
                    } else if (value <= -350) {
                        onShowKeyBoard();
                    }
                }

                // When isShow is false and differs from isShowKeyboard, the list view re-checks
                // the price being typed.
                if (lastPositionY != 0 && isShow != isShowKeyboard) {
                    if (buyGroupSkuListView != null && !isShow) {
                        buyGroupSkuListView.checkCurrentInputPrice();
                        isShowKeyboard = isShow;
                    }
                }

                lastPositionY = location[1];
            }
        });
    }

    /**
     * True when creating, or when viewing a group-buy whose status is PT_READY.
     */
    private boolean isNotCanEdit() {
        return (edit_type != CREATE && pt_status == PT_READY) || edit_type == CREATE;
    }

    private int lastPositionY = 0;
    private boolean isShowKeyboard = false;

    /**
     * Runs when the button moves down. If the save button is hidden, this shows it again,
     * re-checks the current price, hides the control_keyboard row and clears the list view's
     * keyboard flag.
     */
    private void onShowKeyBoard() {

        if (btn_save.getVisibility() != View.VISIBLE) {
            btn_save.setVisibility(View.VISIBLE);
            if (buyGroupSkuListView != null) {
                buyGroupSkuListView.checkCurrentInputPrice();
                control_keyboard.setVisibility(View.GONE);
                buyGroupSkuListView.setShowKeyBoard(false);
            }
        }
    }

    /**
     * Runs when the button moves up. The save button is hidden and the control_keyboard row is
     * shown in its place, and the visibility guard means repeated layouts do nothing more.
     */
    private void onHideKeyBoard() {

        if (btn_save.getVisibility() != View.GONE) {
            btn_save.setVisibility(View.GONE);
            control_keyboard.setVisibility(View.VISIBLE);
            buyGroupSkuListView.setShowKeyBoard(true);
        }
    }

    private TimePickerDialog initTimePicker() {

        long currentTime = getCurrentTime();
        // Allows picking from the corrected current time up to 40×365 days later. The 1000L keeps
        // the product in long arithmetic, because the result (about 1.26e12 ms) would overflow an
        // int.
        return new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("日期选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(currentTime)
                .setMaxMillseconds(currentTime + (1000L * 60 * 60 * 24 * 365 * 40))
                .setCurrentMillseconds(currentTime)
                .setThemeColor(getResources().getColor(R.color.color_f3))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.color_button))
                .setWheelItemTextSize(13)
                .build();
    }

    /**
     * 获取校正后的当前时间
     */
    private long getCurrentTime() {

        // Subtracts the stored offset from the device clock. For example, with the system at
        // 1000000 ms and an offset of 2000 ms, the result is 998000 ms. This value is the picker
        // minimum and the reference for the 5-minute check.
        long deleteTime = PreferenceUtil.getInstance().getDeleteTime();
        return System.currentTimeMillis() - deleteTime;
    }

    public static String getTime(Date dDate) {
        // A new formatter is made on each call and uses the device's default time zone, so the
        // shown time is local.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dDate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates to the base class and adds no key handling of its own.
        return super.onKeyDown(keyCode, event);
    }

    protected int getContentViewRes() {
        // Layout resource used for this screen.
        return R.layout.view_buy_group;
    }


}
