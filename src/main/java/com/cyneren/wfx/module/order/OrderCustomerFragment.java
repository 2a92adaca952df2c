/*
 * Lets the user pick exactly one SKU of a product, set a quantity, and then either place an order
 * or add the item to the local shopping cart. Product JSON arrives through setJsonData.
 * refreshView then resets quantity and price and builds the specification labels. Each label
 * selection goes through checkSelectedAll, and a single matching SKU sets the unit price, stock
 * limits and a default quantity. Quantity changes from the regulator or its dialog update
 * currentQuantity and recompute the total as vip_price times quantity. In special-price mode the
 * cart button and quantity row are hidden and ordering posts a trade directly. Otherwise ordering
 * opens the multi-receiver order screen.
 */
package com.cyneren.wfx.module.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShoppingCartDao;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.ShoppingCartLogic;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.DigitalRegulator;
import com.cyneren.wfx.module.view.widget.SoftKeyboardLayout;
import com.cyneren.wfx.module.view.widget.dialog.DigitalRegulatorDialog;
import com.cyneren.wfx.module.view.widget.specification.SpecificationsView;

import java.util.ArrayList;
import java.util.List;

public class OrderCustomerFragment extends BaseOrderFragment implements SpecificationsView.ILabelSelectedListener, DigitalRegulator.DigitalRegulatorDelegate, View.OnClickListener, SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener {

    @ViewInject(R.id.lv_specifaction)
    private LinearLayout lv_specification;
    /**
     * Built in onActivityCreated on lv_specification; it reports label changes back through
     * onLabelSelected and onCancelSelectedLabel.
     */
    private SpecificationsView specificationsView;
    private TextView btn_order;
    private TextView btn_add_shop_cart;
    private TextView tv_clearing_price;
    private ProductBean productBean;
    private DigitalRegulator view_number_controller;

    //总价 单价*数量；
    private double total_vip_Price;
    //vip 价格，代理价格
    private double vip_price;
    private TradeRequestController tradeRequestController;
    private SoftKeyboardLayout activityRoot;
    private TextView tv_quality_desc;
    private TextView tv_investment_num;
    /**
     * SKUs matched by the current label selection. checkSelectedAll replaces the list on every
     * selection and setUnselectedSkuView sets it to null, so the click handlers check it with
     * Utils.isListNotEmpty before reading element 0.
     */
    private List<SkuBean> selectedSkus = new ArrayList<>();
    /**
     * Quantity used for both ordering and the cart. setDefaultNum and onDigitalValueChanged keep
     * it in step with the regulator, and 0 marks a SKU with no stock.
     */
    private long currentQuantity = 1;//默认为1
    private DigitalRegulatorDialog digitalRegulatorDialog;
    private View layout_qualty;


    /**
     * The typed value is written into the regulator's text and checked there. The quantity is then
     * read back from the regulator rather than taken from value, so currentQuantity and the total
     * follow whatever the regulator holds after its check.
     */
    DigitalRegulatorDialog.IChangeDigitalRegulator changeDigitalRegulator =
            new DigitalRegulatorDialog.IChangeDigitalRegulator() {
                @Override
                public void onNumberChanged(int p, int key, long value) {
                    view_number_controller.getTvNumber().setText(String.valueOf(value));
                    view_number_controller.checkValueCorrectness(true);
                    //修改购买数量
                    onDigitalValueChanged(0,view_number_controller.getCurrent_digital_value());
                }
            };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tradeRequestController = new TradeRequestController(this);
        specificationsView = new SpecificationsView(lv_specification, activity, this);

        btn_order = (TextView) rootView.findViewById(R.id.btn_immediately_orderd);
        btn_add_shop_cart = (TextView) rootView.findViewById(R.id.btn_add_shop_cart);
        tv_clearing_price = (TextView) rootView.findViewById(R.id.tv_money);
        tv_quality_desc = (TextView) rootView.findViewById(R.id.tv_quality_desc);
        view_number_controller = (DigitalRegulator) rootView.findViewById(R.id.view_number_controller);

        tv_investment_num = (TextView) rootView.findViewById(R.id.tv_inventent_num);
        activityRoot = (SoftKeyboardLayout) rootView.findViewById(R.id.activityRoot);
        //界面隐藏
        rootView.findViewById(R.id.tv_title_vip_price).setVisibility(View.GONE);
        TextView tv_title_vip_money = (TextView) rootView.findViewById(R.id.tv_title_trade);
        layout_qualty = rootView.findViewById(R.id.layout_qualty);
        tv_title_vip_money.setText("支付:");

        activityRoot.setListener(this);
        view_number_controller.setDigitalRegulatorDelegate(this);
        btn_order.setOnClickListener(this);
        //设置不可点击，不可输入
        view_number_controller.getTvNumber().setFocusable(false);
        view_number_controller.getTvNumber().setInputType(InputType.TYPE_NULL);
        view_number_controller.getTvNumber().setOnClickListener(this);
        btn_add_shop_cart.setOnClickListener(this);

        // Reads is_speical, so the flag must already be set by now for the cart button and
        // quantity row to be hidden.
        hideShoppingCartAndNumber();

        // Uses whatever productBean holds at this moment. A later setJsonData refreshes again only
        // while the fragment is resumed.
        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Product-level defaults before any SKU is chosen. For example, a product quantity of "50"
     * gives max 50 and min 1, while the shown quantity and the total price are both reset to 0.
     */
    private void initValue() {
        if (productBean == null) {
            return;
        }
        long productNum = Utils.str2Long(productBean.getQuantity());
        view_number_controller.setMax_value(productNum);
        view_number_controller.setMin_value(1);
        setDefaultNum(0);
        tv_quality_desc.setVisibility(View.INVISIBLE);
        setBottomPrice(0);
    }

    private void hideShoppingCartAndNumber() {
        if (is_speical) {
            btn_add_shop_cart.setVisibility(View.GONE);
            layout_qualty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_digital_value:
                digitalRegulatorDialog = new DigitalRegulatorDialog(activity);
                digitalRegulatorDialog.setDefaultNumber(view_number_controller.getCurrent_digital_value());
                digitalRegulatorDialog.setmChangeDigitalRegulator(changeDigitalRegulator);
                digitalRegulatorDialog.show();
                break;
            case R.id.btn_immediately_orderd:
                // Ordering needs a resolved SKU; the list is empty or null after an incomplete
                // selection.
                if (!Utils.isListNotEmpty(selectedSkus)) {
                    ToastUtil.showMessage(activity, "至少选择一个商品规格");
                    return;
                }
                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();

                //单个商品代理顶价，
                final Double vipPrice = Utils.str2Double(selectedSkus.get(0).getVip_priceBySpliteRule());
                List<HttpSkuBean> skus = TradeLogic.parseSku2Trades(vipPrice, selectedSkus);

                if (!Utils.isListNotEmpty(skus)) {
                    ToastUtil.showMessage(activity, "至少选择一个商品规格");
                    return;
                }
                //非自定义代理必须传入价格，库存不足，先toast提示，		不给下单
                if (currentQuantity <= 0) {
                    showToast("库存不足");
                    return;
                }
                // Only the first trade item gets the formatted price, the chosen quantity and the
                // team id, which matches the single-SKU selection.
                skus.get(0).setPrice(Utils.formatPrice(vipPrice));
                skus.get(0).setQuantity(currentQuantity);
                skus.get(0).team_id=team_id;

                String supplier_id = getSupplier_id();

                final String user_id = preferenceUtil.getShopId();
                final HttpTradeBean tradeBean = new HttpTradeBean();
                tradeBean.setSource("android_ylwfx");
                tradeBean.setPassport_id(preferenceUtil.getPassport_id());
                tradeBean.setTrade_item_arr(skus);
                tradeBean.supplier_id = supplier_id;

                //判断是否是特价
                if (is_speical) {
                    // Special-price orders create the trade straight away with the assembled
                    // tradeBean.
                    tradeRequestController.sendPostRequestCreateTradeV1("android_ylwfx", user_id, null, null, tradeBean);
                } else {
                    // The regular path hands product, team, SKU id and quantity to the
                    // multi-receiver screen instead of posting the trade here.
                    UiHelper.startMultiReceiverOrderActivity(getActivity(), productBean.product_id, team_id, selectedSkus.get(0).getSku_id(), currentQuantity, false);


                }
                break;

            case R.id.btn_add_shop_cart:
                if (!Utils.isListNotEmpty(selectedSkus)) {
                    ToastUtil.showMessage(activity, "至少选择一个商品规格");
                    return;
                }
                String shop_id = PreferenceUtil.getInstance().getShopId();
                String supplier_id1 = getSupplier_id();
                // A zero quantity is stored as 1 in the cart. A SKU whose own stock is 0 or less
                // is rejected just after.
                if (currentQuantity <= 0) {
                    selectedSkus.get(0).setNum(1);
                } else {
                    selectedSkus.get(0).setNum(currentQuantity);
                }
                if (selectedSkus.get(0).getQuantity() <= 0) {
                    ToastUtil.showMessage(activity, "库存不足");
                    return;
                }
                //团长code：尽量是活动的（如果有）
				String final_team_id = team_id;
                // The published flag is parsed to an int. A null result makes the handler show a
                // toast and stop without saving.
                ShoppingCartBean shoppingCartBean = ShoppingCartLogic.
                        parseSku2Shop(shop_id, supplier_id1, final_team_id, selectedSkus, Utils.str2Int(productBean.getPublished()));
                if (shoppingCartBean==null){
                    showToast("至少一个商品数量不为0");
                    return;
                }
                // The item is saved to the local cart database, and then the host activity is
                // finished.
                new ShoppingCartDao(activity).addShoppingBean(shoppingCartBean);
                showToast("添加成功");
                activity.finishActivity();

                break;
            //弹窗遮罩弹窗
            case R.id.v_cover:
                // A tap on the dialog cover only hides the soft keyboard.
                com.cyneren.wfx.comm.commomUtil.Utils.hideKeyboard(activity);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResponseSuccess(int requestCode, String jsonStr) {
        // The base class runs first, so a 2008 response has already triggered navigation when the
        // progress dialog is dismissed.
        super.onResponseSuccess(requestCode, jsonStr);
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    @Override
    public void onResponseFail(String tag, int code, String message) {
        super.onResponseFail(tag, code, message);
        LoadingDialogController.getInstance().dismissProgressDialog();
        showToast(message);
    }

    @Override
    public void onDigitalValueChanged(int tag, long current_quantity) {
        currentQuantity = current_quantity;
        setBottomPrice(vip_price);
    }


    /**
     * Also stores price into vip_price, so later quantity changes reuse it. The total is passed
     * through Utils.getPriceValue before display.
     */
    private void setBottomPrice(double price) {
        vip_price = price;
        total_vip_Price = price * currentQuantity;
        String money = Utils.getPriceValue(String.valueOf(total_vip_Price));
        tv_clearing_price.setText(money);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only after the number text has been tapped once.
        if (digitalRegulatorDialog != null) {
            digitalRegulatorDialog.dismiss();
        }
    }

    @Override
    public void onSoftKeyboardHide() {


    }

    @Override
    public void setJsonData(String jsonData) {
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                productBean = JSON.parseObject(jsonData, ProductBean.class);
            }
            if (isResumed() && productBean != null) {
                refreshView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void refreshView() {
        // initValue runs first so quantity and price are reset before the labels are rebuilt.
        // setViewLineGone must come before setCategories for special-price products.
        initValue();
        List<CategoryBean> categoryBeans = ProductInfoLogic.parseProductBeans(productBean);
        //特价刷屏：start
        if (is_speical) {
            specificationsView.setViewLineGone();
        }
        //特价刷屏：end
        specificationsView.setCategories(categoryBeans);
        setDefaultQuantity();
    }

    /**
     * Shows product-level stock. For example, a quantity of 0 or less shows "不足", while 8 shows
     * "8" in the order_customer_inventent format.
     */
    private void setDefaultQuantity() {
        if (productBean != null) {
            long num = Utils.str2Long(String.valueOf(productBean.getQuantity()));
            String show_num = "";
            if (num <= 0) {
                show_num = "不足";
            } else {
                show_num = String.valueOf(num);
            }

            tv_investment_num.setText(String.format(getString(R.string.order_customer_inventent), show_num));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onLabelSelected(List<CategoryItem> selectedLabels) {

        if (checkSelectedAll(selectedLabels)) {
            setUnselectedSkuView();
            return;
        }

        //显示描述
        tv_quality_desc.setVisibility(View.VISIBLE);

        SkuBean skuBean = selectedSkus.get(0);
        // Assumes the host activity is OrderMainActivity; the SKU image replaces the header image
        // there.
        OrderMainActivity orderMainActivity = (OrderMainActivity) getActivity();
        orderMainActivity.setProductImg(skuBean.getImg_url());
        vip_price = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
        String vipPricText = "结算价: " + Utils.getPriceValue(skuBean.getVip_priceBySpliteRule()) + "/件";
        tv_quality_desc.setText(vipPricText);
        long skuQuality = Utils.str2Long(String.valueOf(skuBean.getQuantity()));
        String show_num = "";
        if (skuQuality <= 0) {
            show_num = "不足";
        } else {
            show_num = String.valueOf(skuQuality);
        }
        tv_investment_num.setText(String.format(getString(R.string.order_customer_inventent), show_num));
        //如果大于零，设置默认值为1；
        view_number_controller.setMax_value(skuQuality);
        if (skuQuality > 0) {
            setDefaultNum(1);
            view_number_controller.setMin_value(1);

        } else {
            view_number_controller.setMin_value(0);
            setDefaultNum(0);
        }

        // Without a product the stored unit price is kept but the total is not redrawn.
        if (productBean == null) {
            return;
        }
        setBottomPrice(vip_price);

    }

    /**
     * Clears the SKU-specific text and shows product stock again. It then zeroes the quantity and
     * locks the regulator to 0..0, and drops selectedSkus until the next complete selection.
     */
    private void setUnselectedSkuView() {
        tv_quality_desc.setVisibility(View.GONE);
        tv_quality_desc.setText("");
        view_number_controller.setMax_value(Long.MAX_VALUE);
        setDefaultQuantity();
        //置为0
        setDefaultNum(0);
        view_number_controller.setMax_value(0);
        view_number_controller.setMin_value(0);
        selectedSkus = null;

    }

    /**
     * Sets the regulator and currentQuantity together; updating only one would let the total and
     * the ordered quantity drift apart.
     */
    private void setDefaultNum(long num) {

        view_number_controller.setDefaultNumber(num);
        currentQuantity = num;

    }

    @Override
    public void onCancelSelectedLabel() {
        setUnselectedSkuView();
    }

    /**
     * Returns true when the selection cannot be used: the labels are null, no SKU matches, or more
     * than one matches. As a side effect it assigns selectedSkus.
     */
    private boolean checkSelectedAll(List<CategoryItem> selectedLabels) {
        if (selectedLabels == null) {
            return true;
        }

        selectedSkus = ProductInfoLogic.getSelectedCategoryItem(selectedLabels);
        if (selectedSkus == null) {
            return true;
        }

        if (selectedSkus.size() != 1) {
            return true;
        }

        return false;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_order_customer;
    }
}
