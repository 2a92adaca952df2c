/*
 * Runs an order screen that sends one chosen SKU of a product to up to ten receivers, each shown
 * as a row in a RecyclerView between a product header and a footer of add-receiver,
 * encourage-money, coupon and pre-deposit controls. preInit reads the intent extras and builds the
 * presenter. initView then wires the views, starts the presenter and requests the shop account
 * balance. A receiver is added in this order: footer button, member list for result,
 * addMemberOrAddress, presenter shipping request, onGetShipWay, which appends a row or refreshes
 * one. The isCreateNewTrade flag and the adapter's currentRefreshPosition decide which happens,
 * and onChangePrice recomputes the shared total before ordering and payment.
 */
package com.cyneren.wfx.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.PayResult;
import com.azimolabs.keyboardwatcher.KeyboardWatcher;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.bean.orderShipWay.Postage;
import com.cyneren.wfx.bean.product.ProductDetail;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.DoubleUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.memeber.MemberListActivity;
import com.cyneren.wfx.module.order.multiOrder.MultiReceiverAdapter;
import com.cyneren.wfx.module.order.multiOrder.MultiReceiverContract;
import com.cyneren.wfx.module.order.multiOrder.MultiReceiverOrderPresenter;
import com.cyneren.wfx.module.view.widget.DefaultAnimationLayoutManager;
import com.cyneren.wfx.module.view.widget.PayDialog;
import com.cyneren.wfx.module.view.widget.PreStoreAccountDialogHelper;
import com.cyneren.wfx.module.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.view.widget.pay.MultiplePayWayPresenter;
import com.cyneren.wfx.module.view.widget.pay.WeChatPayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *  A Activity support multi receiver of an order.
 */
public class MultiReceiverOrderActivity extends BaseActivity implements MultiReceiverContract.View, ShipSelector.OnChangeValueListener,
        MultiReceiverAdapter.OnReceiverParamsChangedListener, KeyboardWatcher.OnKeyboardToggleListener, PreStoreAccountDialogHelper.OnProcessListener {

    protected RecyclerView receiversRecyclerView;
    protected MultiReceiverAdapter mAdapter;
    /**
     * Created in preInit, and initView already calls start on it, so it must be set before views
     * are built.
     */
    private MultiReceiverContract.MultiReceiverOrderPresenter mPresenter;
    private TextView priceInAllTv;
    private TextView tvorder;
    private TextView itemsInallTv;
    private SimpleDraweeView productLogoImage;
    private TextView productNameTv;
    private TextView teamNameTv;
    private TextView depositUsedTv;

    private View firstAddReceiverLayout;
    private View addReceiverLayout;
    /**
     * Whether current operation is to create a new trade
     */
    private boolean isCreateNewTrade;

    /**
     * Treated like isCreateNewTrade: while true, every shipping result appends a new row, and an
     * address's own num (when above zero) replaces defaultQuantity as the row's quantity.
     */
    protected boolean isSelfLead;

    private KeyboardWatcher keyboardWatcher;

    private ProductDetail productDetail;
    /**
     * Comes from the intent and is matched against the product's sku list in onGetProductDetail to
     * fill selectedSku; receivers cannot be added while selectedSku stays null.
     */
    private String selectedSkuId;
    private SkuBean selectedSku;
    /**
     * Sum of quantityBuy over all rows, rebuilt from zero on each onChangePrice; the pre-deposit
     * dialog, the pay window and onPreAccountNum read it, so it is only as fresh as the last price
     * update.
     */
    private long itemQuantityInall = 0L;

    public static final int PAY_WAY_ZERO = 0;
    public static final int PAY_WAY_ALI = 1;
    public static final int PAY_WAY_WX = 2;
    public static final int PAY_WAY_OFFLINE = 3;
    public static final int PAY_WAY_BALANCE = 4;


    private boolean isWechatPay;

    /**
     * Read from the intent extra "isFromShopcart" and passed through to the multiple pay way
     * presenter.
     */
    private boolean isFromShopCart;

    private View preDepositLayout;

    /**
     * Reads product, team and sku ids and the quantity from the intent; a missing quantity extra
     * falls back to 1. Offline payment counts as open only when the stored enterprise info has
     * offline_open equal to 1.
     */
    @Override
    protected void preInit() {
        super.preInit();
        final String productId = getIntent().getStringExtra("key_product_id");
        final String teamId = getIntent().getStringExtra("key_team_id");
        selectedSkuId = getIntent().getStringExtra("KEY_SELECTED_SKU_ID");
        defaultQuantity = getIntent().getLongExtra("key_quantity", 1);

        mPresenter = new MultiReceiverOrderPresenter(this, productId, teamId, this);

        final EntInfo entInfo = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());
        isOfflinePayOpen = entInfo.offline_open == 1;

        isFromShopCart = getIntent().getBooleanExtra("isFromShopcart", false);

        initWXPay();
    }

    /**
     * Builds the reusable PayReq and registers the app with the WeChat API, using the same app id
     * for creation and registration.
     */
    private void initWXPay() {
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(this, JalvaDorConstant.getWEIXIN_APPID(false));
        msgApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
    }

    /**
     * The keyboard watcher reports show and close events to onKeyboardShown and onKeyboardClosed,
     * and it is destroyed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setListener(this);
    }

    /**
     * Builds the receiver list with a header for product info and a footer for adding receivers
     * and choosing discounts, then starts loading data once every view and listener exists, since
     * the presenter callbacks write to them.
     */
    @Override
    protected void initView() {
        super.initView();

        setTitle("下单");

        receiversRecyclerView = (RecyclerView) findViewById(R.id.receiversRecyclerView);
        tvorder = (TextView) findViewById(R.id.tv_order);
        priceInAllTv = (TextView) findViewById(R.id.priceInAllTv);
        itemsInallTv = (TextView) findViewById(R.id.itemsInallTv);
        tvorder.setOnClickListener(this);

        receiversRecyclerView.setLayoutManager(new DefaultAnimationLayoutManager(MultiReceiverOrderActivity.this));
        final ArrayList<MultiReceiverOrderBean> list = new ArrayList<>();
        // The adapter starts empty. Because a header and a footer are attached, code below
        // converts list indices with getRealPositionByListPosition before it notifies the adapter.
        mAdapter = new MultiReceiverAdapter(this, list);
        // Inflating with a null parent drops the root layout params from XML, which is why
        // explicit full-width, wrap-height params are set on the footer and header below.
        final View mFootView = LayoutInflater.from(this).inflate( R.layout.layout_multi_receiver_footer, null);
        footerBtn = mFootView.findViewById(R.id.footerBtn);
        firstAddReceiverLayout = mFootView.findViewById(R.id.firstAddReceiverLayout);
        addReceiverLayout = mFootView.findViewById(R.id.addNewReceiverLayout);

        initPreDepositLayout(mFootView);

        // Both discount rows reuse the same row layout, and their labels are indented by the
        // default screen side margin.
        final int padding = getResources().getDimensionPixelSize(R.dimen.defaultScreenLeftAndRightMargin);
        encourageMoneyLayout = mFootView.findViewById(R.id.encourageMoneyLayout);
        encourageMoneyLayout.setVisibility(View.GONE);
        encourageMoneyText = (TextView) encourageMoneyLayout.findViewById(R.id.contentText);
        encourageMoneyText.setPadding(padding, 0, 0, 0);
        encourageMoneyText.setText(R.string.canBeUsedEncourageMoney);
        encourageToggleButton = (ToggleButton) encourageMoneyLayout.findViewById(R.id.toggleButton);
        // Checking or unchecking encourage money is handled entirely by the presenter; the price
        // is not recomputed here.
        encourageToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.onEncourageToggleClicked(buttonView, isChecked);
            }
        });

        couponLayout = mFootView.findViewById(R.id.couponLayout);
        couponLayout.setVisibility(View.GONE);
        couponText = (TextView) couponLayout.findViewById(R.id.contentText);
        couponText.setText(R.string.canBeUsedcoupon);
        couponText.setPadding(padding, 0, 0, 0);
        couponToggleButton = (ToggleButton) couponLayout.findViewById(R.id.toggleButton);
        couponToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.onCouponToggleClicked(buttonView, isChecked);
            }
        });

        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mFootView.setLayoutParams(layoutParams);


        final View headerView = LayoutInflater.from(this).inflate(R.layout.layout_multireceiver_order_header, null);
        teamNameTv = (TextView) headerView.findViewById(R.id.teamNameTv);
        productNameTv = (TextView) headerView.findViewById(R.id.productNameTv);
        productLogoImage = (SimpleDraweeView) headerView.findViewById(R.id.productLogoImage);
        headerView.setLayoutParams(layoutParams);

        mAdapter.setFooterView(mFootView);
        mAdapter.setHeaderView(headerView);
        mAdapter.setOnChangeValueListener(this);
        mAdapter.setOnReceiverParamsChangedListener(this);
        // Stable ids require the adapter's getItemId to return a fixed id per row, otherwise
        // RecyclerView animations and rebinding go wrong.
        mAdapter.setHasStableIds(true);

        receiversRecyclerView.setAdapter(mAdapter);

        footerBtn.setOnClickListener(this);
        // Stays disabled until onGetProductDetail runs, and is disabled again there if the
        // selected sku is not found, so no receiver can be added without a loaded sku.
        footerBtn.setEnabled(false);

        // With an empty list this shows a total of 0 and resets itemQuantityInall.
        onChangePrice(isUsePrestore());

        mPresenter.start();

        // The balance arrives in onResponseSuccess under request code 4000 and fills account,
        // which showPayWayDialog needs before it can open.
        requestNetDate_amount();
    }

    private void requestNetDate_amount() {
        // A TreeMap keeps the parameters sorted by key: the current shop id from preferences and
        // the fixed account type "shop".
        TreeMap<String, Object> parmas = new TreeMap<>();
        parmas.put("thirdpart_id", PreferenceUtil.getInstance().getShopId());
        parmas.put("account_type", "shop");
        getRequestController().requestNetDate_amount(parmas);
    }

    /**
     * The pre-deposit row starts hidden; its right-hand text (depositUsedTv) later shows how much
     * the chosen pre-store account covers, and a tap opens the dialog through onClick.
     */
    private void initPreDepositLayout(View mFootView) {

        preDepositLayout = mFootView.findViewById(R.id.preDepositLayout);
        preDepositLayout.setVisibility(View.GONE);
        final TextView deposiTitleTv = (TextView) preDepositLayout.findViewById(R.id.contentText);
        deposiTitleTv.setText(R.string.usePreDeposit);
        depositUsedTv = (TextView) preDepositLayout.findViewById(R.id.arrowText);

        preDepositLayout.setOnClickListener(this);
    }

    /**
     * Ignores unchecking. When a toggle is checked while the last computed total is exactly 0, it
     * shows a toast and unchecks the toggle again, which fires that toggle's listener a second
     * time with false.
     */
    @Override
    public void onPriceZeroCheckedToggleButton(CompoundButton buttonView) {
        if(!buttonView.isChecked()) return;
        if(priceInAll == 0){
            ToastUtil.showMessage(this, getString(R.string.canNotUseCoupon));
            buttonView.setChecked(false);
        }
    }

    @Override
    public double getTotalPrice() {
        // Returns the value cached by the last onChangePrice call; nothing is recomputed here.
        return priceInAll;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Customer notes are copied into the trades first, so the presenter receives rows that
            // already carry their messages.
            case R.id.tv_order:
                setCustomerMessageToTradeArr();
                mPresenter.onOrder(mAdapter.getList());
                break;
            case R.id.footerBtn:

                // Caps the list at ten receivers; the check is made before any flag is set, so a
                // rejected tap leaves state unchanged.
                if (mAdapter.getList().size() == 10) {
                    showToast("最多选择10个收货人");
                    return;
                }
                if (selectedSku == null) {
                    showToast("获取已选中sku出错,请重试!");
                    return;
                }

                // Set before the member list opens so that the next shipping result appends a row
                // rather than refreshing an existing one; cancellation clears it again in
                // onActivityResult.
                isCreateNewTrade = true;
                Intent intent = new Intent(this, MemberListActivity.class);
                //设置地址编辑类型
                DataSource.setAddressEditType(1003);
                intent.putExtra("key_choose_address",true);
                startActivityForResult(intent, 1002);
                break;
            case R.id.preDepositLayout:
                showPreDepositDialog();
                break;
        }
    }

    /**
     * The helper is created once, with the product's pre-store accounts at first use, and then
     * reused. Only the goods total and item quantity are refreshed on each opening. It needs the
     * product detail to be loaded already.
     */
    private void showPreDepositDialog() {
        if(preStoreAccountDialogHelper == null){
            preStoreAccountDialogHelper = new PreStoreAccountDialogHelper(this, mPresenter.getProductDetail().product.prestore_accts, this);
        }
        preStoreAccountDialogHelper.setTotalPriceExceptShip(calculatePriceExceptShip());
        preStoreAccountDialogHelper.setQuantity(itemQuantityInall);

        preStoreAccountDialogHelper.showPreDepositDialog();
    }

    /**
     * Each row's note is read from the adapter's editValue map, keyed by the row bean itself, and
     * overwrites any earlier note on that trade.
     */
    private void setCustomerMessageToTradeArr() {
        for (MultiReceiverOrderBean bean : mAdapter.getList()) {
            final String customerMessage = mAdapter.editValue.get(bean);
            bean.tradeArr.note = customerMessage;
        }
    }

    /**
     * Shows the encourage and coupon rows only when the product flags equal 1, and hides the team
     * line when no team info exists.
     */
    @Override
    public void onGetProductDetail(ProductDetail productDetail) {
        footerBtn.setEnabled(true);
        this.productDetail = productDetail;
        if (productDetail.product.encourage_avilable == 1) {
            encourageMoneyLayout.setVisibility(View.VISIBLE);
        }
        if (this.productDetail.product.voucher_avilable == 1) {
            couponLayout.setVisibility(View.VISIBLE);
        }

        if(productDetail.product.team_info != null) {
            teamNameTv.setText("商品来自 " + productDetail.product.team_info.team_name);
        } else {
            teamNameTv.setVisibility(View.GONE);
        }
        productLogoImage.setImageURI(Utils.qiniuUrlProcess(productDetail.product.img, Utils.dp2px(this, 60)));
        productNameTv.setText(productDetail.product.title);

        //获取已选商品
        for (SkuBean skuBean : this.productDetail.product.getSku_arr()) {
            if (skuBean.getSku_id().equals(selectedSkuId)) {
                selectedSku = skuBean;
                if(firstAddReceiverLayout.getVisibility() == View.GONE){
                    productLogoImage.setImageURI(Utils.qiniuUrlProcess(skuBean.getImg_url(), Utils.dp2px(this, 60)));
                }
                break;
            }
        }
        // No matching sku leaves the footer button disabled, so receivers cannot be added on this
        // screen.
        if (selectedSku == null) {
            showToast("获取已选中sku出错,请重试!");
            footerBtn.setEnabled(false);
        }

        preDepositLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the address on the row at the given list index and redraws that row through its
     * adapter position.
     */
    @Override
    public void refreshAddressView(Address_arrEntity address, int position) {
        final MultiReceiverOrderBean orderBean = mAdapter.getList().get(position);
        final TradeArr tradeArr = orderBean.tradeArr;
        tradeArr.address = address;
        mAdapter.notifyItemChanged(mAdapter.getRealPositionByListPosition(position));
    }

    @Override
    public void showDialog() {
        showLoadingDialog("");
    }

    @Override
    public void dismissDialog() {
        disMissLoadingDialog();
    }

    /**
     * Handles a shipping result in one of two modes. In create mode (new trade or self lead) the
     * flag is cleared, a row is appended and becomes the target; for example, with two rows the
     * new one sits at index 2 and currentRefreshPosition becomes 2. Otherwise the existing row at
     * currentRefreshPosition gets the new address.
     */
    @Override
    public void onGetShipWay(OrderShipWayResult result, Address_arrEntity addressToRefresh) {

        if (isCreateNewTrade || isSelfLead) { // self lead
            isCreateNewTrade = false;

            addNewTradeToList(addressToRefresh);

            mAdapter.currentRefreshPosition = mAdapter.getList().size() - 1;

            updateReceiverNum();
        } else if (mAdapter.currentRefreshPosition > -1) {
            // refresh new address

            refreshAddressView(addressToRefresh, mAdapter.currentRefreshPosition);

        }


        // A value of -1 means no row is targeted, for example after a shipping error, so the
        // result is dropped.
        if (mAdapter.currentRefreshPosition == -1) {
            return;
        }

        // The whole list of ship options is stored as the row's postage so the row can offer them
        // for selection.
        final TradeArr tradeArr = mAdapter.getList().get(mAdapter.currentRefreshPosition).tradeArr;
        final Postage postage = new Postage();
        postage.postage_items = result.results;
        tradeArr.postage = postage;

        // use default ship way
        for (OrderShipWay orderShipWay : result.results) {
            if (orderShipWay.is_default == 1) {
                tradeArr.orderShipWay = orderShipWay;
            }
        }

        mAdapter.notifyItemChanged(mAdapter.getRealPositionByListPosition(mAdapter.currentRefreshPosition));

        onChangePrice(isUsePrestore());
    }

    /**
     * Clears both the target row and the create flag, so a later result cannot be applied to a
     * stale row or add an unwanted one.
     */
    @Override
    public void onGetShippingListError(String code, String msg, Exception exception) {
        mAdapter.currentRefreshPosition = -1;
        isCreateNewTrade = false;

        showToast(R.string.error_address_invalid);

        code.equals("36969");
    }

    /**
     * Request 1002 is the address pick started from the footer button; a cancelled or empty result
     * clears the create flag so no row is appended later.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                //添加收货地址
                if (data == null || resultCode != RESULT_OK) {
                    isCreateNewTrade = false;
                    return;
                }
                Address_arrEntity address_arrEntity = (Address_arrEntity)data.getExtras().get("address");
                addMemberOrAddress(address_arrEntity);
                break;
        }
    }

    /**
     * Gathers what the shipping request needs: address, quantity, total weight and goods amount.
     * Outside create mode it returns unless a row is targeted.
     */
    protected void addMemberOrAddress(final Address_arrEntity address_arrEntity) {
        if (!isCreateNewTrade && !isSelfLead) {
            if (mAdapter.currentRefreshPosition == -1) {
                return;
            }
        }
        final long unitGrams;
        final long grams;
        final String amount;
        final long quantity;
        // In create mode the selected sku and defaultQuantity are used, unless self lead supplies
        // an address num above 0. Example: defaultQuantity 2, grams 500 and vip price "12.5" give
        // quantity 2, grams 1000 and amount "25.0".
        if (isCreateNewTrade || isSelfLead) {
            unitGrams = selectedSku.grams;
            quantity = address_arrEntity.getNum()>0 && isSelfLead? address_arrEntity.getNum() : defaultQuantity;
            grams= unitGrams * quantity;
            amount = getSkuAmount(selectedSku, quantity);
        } else {
            // In refresh mode the weight and amount come from the targeted row's own sku and its
            // current buy quantity in the adapter.
            final MultiReceiverOrderBean orderBean = mAdapter.getList().get(mAdapter.currentRefreshPosition);
            unitGrams = orderBean.selectedSku.grams;
            grams = unitGrams * mAdapter.getBuyQuantity(mAdapter.currentRefreshPosition);
            amount = getSkuAmount(orderBean.selectedSku, mAdapter.getBuyQuantity(mAdapter.currentRefreshPosition));
            quantity = mAdapter.getBuyQuantity(mAdapter.currentRefreshPosition);
        }
        mPresenter.requestShippingList(address_arrEntity, quantity, grams, amount);
    }

    /**
     * When isAdd is true, only checks that the product has pre-store accounts. When isAdd is
     * false, the adapter must also hold more than two items. Both branches need productDetail to
     * be loaded.
     */
    private boolean isPreDepositLayoutVisible(boolean isAdd) {
        if(isAdd){
            return Utils.isListNotEmpty(productDetail.product.prestore_accts);
        }else {
            return mAdapter.getItemCount() > 2 && Utils.isListNotEmpty(productDetail.product.prestore_accts);
        }
    }

    /**
     * Multiplies the sku's vip price, parsed as a double, by the quantity and returns the result
     * as a string; for example "12.5" and 2 give "25.0".
     */
    private String getSkuAmount(SkuBean skuBean, long buyQuantity) {
        final double price = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
        return String.valueOf(price * buyQuantity);
    }

    /**
     * Add a new {@link MultiReceiverOrderBean} for the given {@link Address_arrEntity} to the list
     */
    private void addNewTradeToList(Address_arrEntity address_arrEntity) {
        if (addReceiverLayout.getVisibility() == View.GONE) {
            addReceiverLayout.setVisibility(View.VISIBLE);
            firstAddReceiverLayout.setVisibility(View.GONE);
        }

        showOrHidePrestoreLayout();
        resetPreStoreDialog();

        // The row is added without the adapter notifying itself, so the insert is announced here
        // explicitly at the last adapter position.
        mAdapter.add(newMultiReceiverOrder(address_arrEntity), false);
        mAdapter.notifyItemInserted(mAdapter.getLastPosition());

        // After 500 ms, if more than one row exists, delete buttons are turned on and all rows are
        // redrawn; a single row never shows one.
        receiversRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter.getList().size() > 1) {
                    mAdapter.setShouldShowDelBtn(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 500);

        // The order button is enabled and restyled only once, on the first row added.
        if(!tvorder.isEnabled()){
            tvorder.setEnabled(true);
            tvorder.setTextColor(getResources().getColor(R.color.white));
            tvorder.setBackgroundResource(R.drawable.rectangle_round_default_button);
        }
        onChangePrice(isUsePrestore());
    }



    private void showOrHidePrestoreLayout(){
        int visibility;
        if(isPreDepositLayoutVisible(true)) {
            visibility =  View.VISIBLE;
        }else {
            visibility =  View.GONE;
        }
        if(preDepositLayout.getVisibility() != visibility){
            preDepositLayout.setVisibility(visibility);
        }
        preDepositLayout.setVisibility(View.GONE);
    }



    /**
     * Create a new {@link MultiReceiverOrderBean}
     */
    private MultiReceiverOrderBean newMultiReceiverOrder(Address_arrEntity addressArrEntity) {
        final MultiReceiverOrderBean orderBean = new MultiReceiverOrderBean();
        orderBean.productBean = mPresenter.getProductDetail().product;
        final TradeArr tradeArr = new TradeArr();
        tradeArr.address = addressArrEntity;
        orderBean.tradeArr = tradeArr;
        orderBean.selectedSku = selectedSku.clone();
        if(addressArrEntity.getNum() > 0 && isSelfLead) {
            orderBean.selectedSku.quantityBuy = addressArrEntity.getNum();
        }else {
            orderBean.selectedSku.quantityBuy = defaultQuantity;
        }

        if (selectedSku != null) {
            orderBean.tradeArr.total_price = orderBean.selectedSku.getVip_priceBySpliteRule();
            orderBean.skuContent = orderBean.selectedSku.getSkuContent();
        }

        return orderBean;
    }

    private void updateReceiverNum() {
        itemsInallTv.setText("共 " + mAdapter.getList().size() + " 个收件人");
    }

    @Override
    public void onShipSelected() {
        onChangePrice(isUsePrestore());
    }

    /**
     * Stays false until the pre-deposit dialog has been opened once and an account is chosen in
     * it.
     */
    protected boolean isUsePrestore() {
        return null != preStoreAccountDialogHelper && preStoreAccountDialogHelper.isUsedPreStore();
    }

    /**
     * Recomputes the payable total and itemQuantityInall. Example: rows (qty 2, unit "10", ship
     * "5") and (qty 1, unit "20", no ship way) give row totals 25 and 20, price 45, ship 5 and
     * quantity 3. Encourage, then coupon, deductions are subtracted from the running price. Using
     * a pre-store account replaces the price with shipping alone, here 5.
     */
    public void onChangePrice(boolean useUsedPreStoreAccount) {
        itemQuantityInall = 0L;
        double price = 0;
        if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
            double ship = 0;
            for (MultiReceiverOrderBean orderBean : mAdapter.getList()) {
                final double shipPrice = orderBean.tradeArr.orderShipWay != null ? Utils.str2Double(orderBean.tradeArr.orderShipWay.shipping_price) : 0;
                itemQuantityInall += orderBean.selectedSku.quantityBuy;
                ship += shipPrice;
                // Side effect: each trade's totalPriceIncludShipping is rewritten here, and
                // calculatePriceExceptShip overwrites the same field with goods-only values.
                orderBean.tradeArr.totalPriceIncludShipping = shipPrice + (orderBean.selectedSku.quantityBuy * Utils.str2Double((orderBean.tradeArr.total_price)));
                price += orderBean.tradeArr.totalPriceIncludShipping;
            }
            if (encourageToggleButton.isChecked()) {
                double usedMoney = Utils.getUsedMoney(price, mPresenter.getEncourageMoneyValue());
                price = DoubleUtil.sub(price, usedMoney);
            }
            if (couponToggleButton.isChecked()) {
                double usedMoney = Utils.getUsedMoney(price, mPresenter.getCouponValue());
                price = DoubleUtil.sub(price, usedMoney);
            }
            if (useUsedPreStoreAccount) {
                price = ship;
            }
        }
        // Cached for getTotalPrice, the zero-price toggle check and the pay window's total.
        priceInAll = price;
        SpannableStringBuilder strBuilder = new SpannableStringBuilder("合计支付:");
        SpannableString ss = new SpannableString(Utils.getPriceValue(String.valueOf(price)));
        // Only the amount, not the label before it, is enlarged to 1.2 times the base text size.
        ss.setSpan(new RelativeSizeSpan(1.2f), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strBuilder.append(ss);
        priceInAllTv.setText(strBuilder);
    }

    @Override
    public void setUsedEncourageMoney(double usedEncourageMoney) {
        encourageMoneyText.setText(getString(R.string.canBeUsedEncourageMoney)+" ¥"+usedEncourageMoney);
    }

    @Override
    public void setUsedCoupon(double usedCoupon) {
        couponText.setText(getString(R.string.canBeUsedcoupon)+" ¥"+usedCoupon);
    }

    @Override
    public boolean isCouponChecked() {
        return couponToggleButton.isChecked();
    }

    @Override
    public boolean isEncourageChecked() {
        return encourageToggleButton.isChecked();
    }

    /**
     * Passes the whole list to the presenter along with the changed index and quantity.
     */
    @Override
    public void onBuyNumChanged(int index, long quantity) {
        mPresenter.onBuyNumChanged(mAdapter.getList(), index, quantity);
    }

    /**
     * Updates the receiver count and clears the pre-store choice; the total itself is not
     * recomputed here.
     */
    @Override
    public void onDeleteReceiver() {
        updateReceiverNum();
        resetPreStoreDialog();
    }

    private String getTotalPriceAsString() {
        return String.valueOf(priceInAll);
    }

    /**
     * Captures the total before any earlier window is dismissed. Without a loaded account it shows
     * a toast, asks for the balance again and opens nothing. Offline payment availability,
     * balance, totals, pre-store accounts and rows are all handed to the window.
     */
    @Override
    public void showPayWayDialog(List<MultiReceiverOrderBean> list) {
        final String priceInall = getTotalPriceAsString();
        dismissPayWayDialog();
        if (account == null) {
            showToast("获取账户余额失败，请重试");
            requestNetDate_amount();
            return;
        }
        orderPayWayWindow = new OrderPayWayWindow(this, "").
                setShouldShowAliPay().setShouldShowOfflinePay(isOfflinePayOpen).setOfflinePayCanBeUsed(isOfflinePayCanBeUsed())
                .setBatch(true);
        orderPayWayWindow.setBalance(Utils.formatPrice(account.getCapital_info().getDeposit()));
        orderPayWayWindow.setTotalPrice(priceInall);
        orderPayWayWindow.setOnProcessListener(new OrderPayWayWindow.OnProcessListener() {
            @Override
            public void onChecked(PreStoreAccount preStoreAccount, boolean isChecked) {

            }

            @Override
            public boolean onPreAccountMoney(PreStoreAccount preStoreAccount) {
                final double totalPriceExceptShip = calculatePriceExceptShip();
                boolean ok = Utils.str2Double(preStoreAccount.amount) >= totalPriceExceptShip;
                if(ok) {
                    depositUsedTv.setText("已抵扣" + getString(R.string.rmb) + totalPriceExceptShip);
                }
                return ok;
            }

            @Override
            public boolean onPreAccountNum(PreStoreAccount preStoreAccount) {
                return false;
            }

            @Override
            public void showPriceInall() {

            }
        });
        // 获取配置的预存款
        orderPayWayWindow.setPrestoreAccts(productDetail.product.prestore_accts);
        orderPayWayWindow.setTotalPriceExceptShip(calculatePriceExceptShip());
        orderPayWayWindow.setTotalShipPrice(calculatePriceShip());
        orderPayWayWindow.setQuantity(itemQuantityInall);

        orderPayWayWindow.setList(mAdapter.getList());
        final MultiplePayWayPresenter presenter = new MultiplePayWayPresenter("", orderPayWayWindow);
        // Discount toggles are sent as 1 or 0 flags.
        presenter.setIs_used_encourage(encourageToggleButton.isChecked() ? 1 : 0).setIs_used_voucher(couponToggleButton.isChecked() ? 1 : 0)
                .setList(mAdapter.getList()).setFromShopCart(isFromShopCart);
        orderPayWayWindow.setPresenter(presenter);
        orderPayWayWindow.show();
    }

    /**
     * Offline payment is usable only when no pre-store account is in use and there is exactly one
     * receiver.
     */
    protected boolean isOfflinePayCanBeUsed() {
        return null == preStoreAccountDialogHelper || !preStoreAccountDialogHelper.isUsedPreStore()? mAdapter.getList().size() == 1 : false;
    }

    private void startPayResultPage(boolean isSuccess) {
        UiHelper.startPayResultPage(this, isSuccess, mPresenter.getTradeId(), true);
    }

    /**
     * A paid price that parses to 0 goes straight to the success page and returns true, so the
     * caller skips payment. A null or non-numeric string is swallowed by the catch and yields
     * false.
     */
    @Override
    public boolean prePayWay(String paid_price) {
        try {
            if (Double.valueOf(paid_price) == 0) {
                startPayResultPage(true);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Does nothing before the dialog exists. The deposit label is cleared unless it shows the "not
     * used" text.
     */
    @Override
    public void resetPreStoreDialog() {
        if(preStoreAccountDialogHelper == null) return;

        preStoreAccountDialogHelper.reset();

        if(!depositUsedTv.getText().toString().equals(getString(R.string.notUsePreStoreAccount))){
            depositUsedTv.setText("");
        }
    }

    @Override
    public void onAliPayFailed() {
        showToast("请求支付宝数据失败");
    }

    @Override
    public void dismissPayWayDialog() {
        if (orderPayWayWindow != null) {
            orderPayWayWindow.dismiss();
        }
    }

    @Override
    public void onChangePrice() {
        onChangePrice(isUsePrestore());
    }

    /**
     * Zero-price orders end in prePayWay. When the stored preference equals "1", payment goes
     * through a WeChat mini program whose scene is the trade id, a dot and the float price times
     * 100; for example "12.5" gives ".1250.0". Otherwise the SDK payment helper is used, and the
     * paying dialog appears even after a failure toast.
     */
    @Override
    public void wechatPay(HttpWechatPayBean wechatPayModel) {
        if (prePayWay(wechatPayModel.paid_price)) {
            return;
        }
        if ("1".equals(PreferenceUtil.getInstance().getIsNewWxPay())) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            JalvaDorConstant.SECRET_HEADER mode = JalvaDorConstant.getMode();
            req.userName = "YOUR_MINI_PROGRAM_ID";
            req.path = "/pages/order/apporder?scene=" + mPresenter.getTradeId() + "."
                    + Float.valueOf(wechatPayModel.paid_price) * 100;
            req.miniprogramType = mode.getMiniprogramType();// 可选打开 开发版，体验版和正式版
            msgApi.sendReq(req);
            return;
        }
        if (!WeChatPayHelper.wechatPay(msgApi, wechatPayModel)) {
            showToast("支付失败");
        }
        showPayingDialog(mPresenter.getTradeId());
    }

    /**
     * Created once and reused. Both buttons open the user's orders, with 2 for confirm and 1 for
     * cancel, then finish the order main activity and this one.
     */
    @Override
    protected void showPayingDialog(String tradeId) {
        if(payingDialog == null){
            payingDialog = new PayDialog(this);
            payingDialog.setOnPayButtonClickListener(new PayDialog.OnPayButtonClickListener() {
                @Override
                public void onPayConfirmClick() {
                    UiHelper.startMyOrder(MultiReceiverOrderActivity.this, 2);
                    finishOrderMain();
                    finishActivity();
                }

                @Override
                public void onPayCancelClick() {
                    UiHelper.startMyOrder(MultiReceiverOrderActivity.this, 1);
                    finishOrderMain();
                    finishActivity();
                }
            });
        }
        payingDialog.show();
    }

    /**
     * Finishes the order main activity recorded in DataSource, if one is set.
     */
    private void finishOrderMain(){
        Activity orderMainActivity = DataSource.getOrderMainActivity();
        if (orderMainActivity != null) {
            orderMainActivity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells an existing pay window that the activity resumed.
        if(orderPayWayWindow != null){
            orderPayWayWindow.onViewResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the shared pay result in DataSource to -1000 each time this screen stops.
        DataSource.setPay_result(-1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        keyboardWatcher.destroy();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_multi_receiver_order;
    }

    @Override
    public void lockUi() {

    }

    @Override
    public void onClickInvoice(int position) {

    }

    /**
     * Set by the keyboard watcher callbacks; touches outside an input only hide the keyboard while
     * this is true.
     */
    private boolean isShowingKeyboard;

    @Override
    public void onKeyboardShown(int keyboardSize) {
        isShowingKeyboard = true;
    }

    /**
     * Commits the quantity being edited when the keyboard closes. The current value is passed back
     * through setNumberAndCheck and read again, so newData is the value after that check. It is
     * stored on the row, the row becomes the refresh target, and the presenter is told. The
     * reference is then cleared so a later close does nothing.
     */
    @Override
    public void onKeyboardClosed() {
        isShowingKeyboard = false;
        if (mAdapter.currentShowingAmountET != null) {
            final int position = mAdapter.currentShowingAmountET.getPosition();
            final long oldData = mAdapter.currentShowingAmountET.getCurrent_digital_value();
            mAdapter.currentShowingAmountET.setNumberAndCheck(oldData, true);
            final long newData = mAdapter.currentShowingAmountET.getCurrent_digital_value();
            // update the item quantity in order
            mAdapter.getList().get(position).selectedSku.quantityBuy = newData;
            mAdapter.currentRefreshPosition = position;
            onBuyNumChanged(position, newData);

            mAdapter.currentShowingAmountET = null;
        }
    }

    @Override
    public void setPresenter(MultiReceiverContract.MultiReceiverOrderPresenter multiReceiverContract) {

    }

    // 点击输入框以外的区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a press down outside the focused input while the keyboard shows, focus is cleared and
        // the keyboard hidden; the press is still dispatched normally. Other actions follow the
        // same window-then-onTouchEvent path as the default activity dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                ((EditText)v).clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Compares the touch point with the input's bounds in window coordinates, using strict
     * inequalities. Example: an input at (100, 200) sized 300×50 counts a touch as inside only
     * when 100 < x < 400 and 200 < y < 250; edges and everything else count as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText) && isShowingKeyboard) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Goods-only total after deductions. With the two example rows from onChangePrice it gives 20
     * + 20 = 40 before encourage and coupon are subtracted. It overwrites totalPriceIncludShipping
     * with goods-only amounts until the next onChangePrice.
     */
    private double calculatePriceExceptShip(){
        double price = 0;
        for (MultiReceiverOrderBean orderBean : mAdapter.getList()) {
            orderBean.tradeArr.totalPriceIncludShipping = (orderBean.selectedSku.quantityBuy * Utils.str2Double((orderBean.tradeArr.total_price)));
            price += orderBean.tradeArr.totalPriceIncludShipping;
        }
        if (encourageToggleButton.isChecked()) {
            double usedMoney = Utils.getUsedMoney(price, mPresenter.getEncourageMoneyValue());
            price = DoubleUtil.sub(price, usedMoney);
        }
        if (couponToggleButton.isChecked()) {
            double usedMoney = Utils.getUsedMoney(price, mPresenter.getCouponValue());
            price = DoubleUtil.sub(Double.valueOf(price), Double.valueOf(usedMoney));
        }

        return price;
    }

    /**
     * Sums each row's ship price, with rows lacking a ship way adding 0; an empty list gives 0.
     */
    public double calculatePriceShip() {
        double price = 0;

        if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
            for (MultiReceiverOrderBean orderBean : mAdapter.getList()) {
                price += orderBean.tradeArr.orderShipWay != null ? Utils.str2Double(orderBean.tradeArr.orderShipWay.shipping_price) : 0;
            }
        }
        return price;
    }

    /**
     * Accepts a money pre-store account only when its amount covers the discounted goods total;
     * for example amount "50" against 40 passes and the label shows the deducted 40.0.
     */
    @Override
    public boolean onPreAccountMoney(PreStoreAccount preStoreAccount) {
        final double totalPriceExceptShip = calculatePriceExceptShip();
        boolean ok = Utils.str2Double(preStoreAccount.amount) >= totalPriceExceptShip;
        if(ok) {
            depositUsedTv.setText("已抵扣" + getString(R.string.rmb) + totalPriceExceptShip);
        }
        return ok;
    }

    /**
     * Accepts a count pre-store account only when its count covers every item ordered; for example
     * count 5 against 3 items passes and the label shows 3 pieces deducted.
     */
    @Override
    public boolean onPreAccountNum(PreStoreAccount preStoreAccount) {
        boolean ok =  preStoreAccount.count >= itemQuantityInall;
        if(ok) {
            depositUsedTv.setText("已抵扣" + itemQuantityInall + "件");
        }
        return ok;
    }

    @Override
    public void showPriceInall() {
        onChangePrice();
    }

    /**
     * Checking the account whose name equals the "not used" text shows that text; other checked
     * accounts leave the label to the amount or count checks, and unchecking clears it.
     */
    @Override
    public void onChecked(PreStoreAccount preStoreAccount, boolean isChecked) {
        if(isChecked) {
            if (preStoreAccount.prestore_name.equals(getString(R.string.notUsePreStoreAccount))) {
                depositUsedTv.setText(R.string.notUsePreStoreAccount);
            }
        }else {
            depositUsedTv.setText("");
        }
    }

    private TextView encourageMoneyText;
    private ToggleButton encourageToggleButton;
    private TextView couponText;
    private ToggleButton couponToggleButton;
    private boolean isOfflinePayOpen;

    private double priceInAll;

    /**
     * Defaults to 1 and is replaced in preInit by the intent's quantity extra.
     */
    private long defaultQuantity = 1;

    private IWXAPI msgApi = null;

    private View encourageMoneyLayout;
    private View couponLayout;
    private View footerBtn;

    private OrderPayWayWindow orderPayWayWindow;
    /**
     * Dismisses the paying dialog before handling any message. For message 1 the result map is
     * wrapped in an Alipay PayResult: status "9000" shows success and opens the success page,
     * "8000" only shows a confirming toast, and any other status opens the failure page. Message 2
     * toasts its object.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissPayingDialog();
            switch (msg.what) {
                case 1: { // 支付宝支付
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MultiReceiverOrderActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        startPayResultPage(true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(MultiReceiverOrderActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(MultiReceiverOrderActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                        startPayResultPage(false);
                    }
                    break;
                }
                case 2: {
                    // 检查结果为：msg.obj
                    Toast.makeText(MultiReceiverOrderActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    private PayReq req;
    private PreStoreAccountDialogHelper preStoreAccountDialogHelper;

    private Account account = null;

    /**
     * Request code 4000 carries the account balance, parsed with fastjson into account for the pay
     * window.
     */
    @Override
    public void onResponseSuccess(int requestCode, String resultString) {
        super.onResponseSuccess(requestCode, resultString);
        disMissLoadingDialog();
        if (requestCode == 4000) {
            account = JSON.parseObject(resultString, Account.class);
        }
    }

    /**
     * A failed balance request only shows its message, leaving account null, so the pay window
     * stays unavailable until a later request succeeds.
     */
    @Override
    public void onResponseFail(String errorTag, int requestCode, String errorMsg) {
        super.onResponseFail(errorTag, requestCode, errorMsg);
        disMissLoadingDialog();
        if (requestCode == 4000) {
            showToast(errorMsg);
        }
    }
}
