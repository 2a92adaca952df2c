/*
 * Shows the shopping cart as an expandable list with one group per supplier and one child per
 * ordered SKU, and turns checked items into trades. Pages arrive through loadDataCallBack from
 * ShopBeanController using limit and offset. The whole list is then passed to
 * ShoppingCartRequestController, and the flag 2010 response merges server data into cartBeans,
 * writes it to the local table and moves offset to the list size. Quantity edits, deletions and
 * checks arrive as adapter and dialog callbacks; they change cartBeans in place, persist through
 * saveShoppingCartToDB or the DAO, and recompute the total from the adapter's selection map.
 */
package com.cyneren.wfx.module.shopcart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.comparator.ShoppingCartComparator;
import com.cyneren.wfx.db.ShoppingCartDao;
import com.cyneren.wfx.http.controller.ShoppingCartRequestController;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.ShopBeanController;
import com.cyneren.wfx.logic.ShoppingCartLogic;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.shopcart.ShoppingCartAdapter;
import com.cyneren.wfx.module.view.widget.dialog.DigitalRegulatorDialog;
import com.cyneren.wfx.module.view.widget.dialog.OrderWayDialog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends BaseActivity
        implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2,
        DigitalRegulatorDialog.IChangeDigitalRegulator, OrderWayDialog.OrderWayClickListener, ShoppingCartAdapter.ShoppingCartAdapterDelegate {

    private static final String TAG = "ShoppingCartActivity";
    /**
     * Page size for each load, and the threshold in loadDataCallBack below which paging stops.
     */
    private final int limit = 10;
    public static ShoppingCartComparator shoppingCartComparator = new ShoppingCartComparator();
    /**
     * Rows from each page are appended, not replaced, so a fresh load must clear cartBeans first,
     * as loadDataSource does. offset does not move here; it moves only when the flag 2010 response
     * or a deletion calls updateRequestOffset.
     */
    ShopBeanController.ShopBeanResult<List<ShoppingCartBean>> loadDataCallBack = new ShopBeanController.ShopBeanResult<List<ShoppingCartBean>>() {
        @Override
        public void onResult(List<ShoppingCartBean> shoppingCartBeen) {
            lv_shopping_cart_list.onRefreshComplete();
            if (Utils.isListNotEmpty(shoppingCartBeen)) {
                cartBeans.addAll(shoppingCartBeen);
                cacheUpdateTime(shoppingCartBeen);
                sortShoppingList();
                // A page of fewer than limit entries counts as the last page, so pulling is
                // switched off.
                if (shoppingCartBeen.size() < limit) {
                    lv_shopping_cart_list.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
            // After the first load the list is still in pull-from-start mode, and switching to
            // pull-from-end makes later pulls fetch the next page. A list already disabled as the
            // last page stays disabled. Example: a first page of 10 gives PULL_FROM_END, and a
            // first page of 4 gives DISABLED.
            if (lv_shopping_cart_list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                lv_shopping_cart_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
            // The full list, not just the new page, goes to the request controller.
            cartRequestController.updateShoppingCartInfo(cartBeans);
            setTotalPrice();
            // Bottom bar visibility is judged here on the page just received, not on the whole of
            // cartBeans.
            checkEmptyView(shoppingCartBeen);
            shopCartAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Maps a supplier id to the update_at value last loaded for it;
     * ShoppingCartLogic.updatedShoppingCart reads it when the server list is merged.
     */
    private Map<String, Long> shopUpdateTimes = new HashMap<String, Long>();
    private View bottom_bar;
    private PullToRefreshExpandableListView lv_shopping_cart_list;
    private ImageView cb_checked_all;
    private TextView tv_total_price;
    private Button btn_order;
    private ShoppingCartRequestController cartRequestController;
    private ShoppingCartAdapter shopCartAdapter;
    private List<ShoppingCartBean> cartBeans = new ArrayList<ShoppingCartBean>();
    /**
     * Select-all state, toggled by cb_checked_all and overwritten by the adapter through
     * onAllShoppingCartCheckedChange.
     */
    private boolean isCheckedAllCart = false;
    /**
     * Start index for the next page, kept equal to cartBeans.size() by updateRequestOffset.
     */
    private int offset = 0;
    private ShoppingCartDao dbDao;
    private ShopBeanController shopBeanController;
    private DigitalRegulatorDialog digitalRegulatorDialog;
    private DeleteSkuConfirmDialog deleteSkuConfirmDialog;
    private CompositeDisposable compositeDisposable;
    private OrderWayDialog orderWaryDialog;
    private TradeRequestController tradeRequestController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.shopcart_title);
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        dbDao = new ShoppingCartDao(this);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        cb_checked_all = (ImageView) findViewById(R.id.cb_checked_all);
        bottom_bar = findViewById(R.id.include_shop_cart_bottom);
        btn_order = (Button) findViewById(R.id.btn_orded);
        lv_shopping_cart_list = (PullToRefreshExpandableListView) findViewById(R.id.lv_shopping_cart_list);
        View builtEmptyView = buildEmptyViewWithText();
        tv_empty_notice.setText("购物车空空如也！");
        tv_action_item.setText("去选货");
        img_empty.setBackgroundResource(R.drawable.empty_shopcart);
        tv_action_item.setOnClickListener(this);
        lv_shopping_cart_list.setEmptyView(builtEmptyView);


        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        cartRequestController = new ShoppingCartRequestController(this);
        tradeRequestController = new TradeRequestController(this);
        shopBeanController = new ShopBeanController();
        compositeDisposable = new CompositeDisposable();
        deleteSkuConfirmDialog = new DeleteSkuConfirmDialog(this);
        lv_shopping_cart_list.getRefreshableView().setGroupIndicator(null);
        shopCartAdapter = new ShoppingCartAdapter(this, cartBeans);
        lv_shopping_cart_list.getRefreshableView().setAdapter(shopCartAdapter);

        btn_order.setOnClickListener(this);
        lv_shopping_cart_list.setOnRefreshListener(this);
        lv_shopping_cart_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shopCartAdapter.setCartAdapterDelegate(this);
        cb_checked_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheckedAllCart = !isCheckedAllCart;
                shopCartAdapter.setAllCartCheckedStatus(isCheckedAllCart);
                shopCartAdapter.notifyDataSetChanged();
                changeCheckedBtnBg();
            }
        });
        // The flag is cleared before the first load, so the onResume that follows onCreate skips
        // the selection cleanup on a list that is about to be reloaded.
        if (DataSource.isRefreshShopCart()) {
            DataSource.setRefreshShopCart(false);
        }
        // The first load runs 350 ms after onCreate instead of inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //start refresh
                lv_shopping_cart_list.setRefreshing(true);
                // the served list shows the refresh but calls no listener for it: the first load goes by hand
                onPullDownToRefresh(lv_shopping_cart_list);
            }
        }, 350);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    private void changeCheckedBtnBg() {
        cb_checked_all.setBackgroundResource(isCheckedAllCart ? R.drawable.radio_select : R.drawable.radio_normal);
    }

    @Override
    public void onSkuClicked(String productId, String teamId) {
        UiHelper.startProductDetail(this, productId, teamId);
    }


    @Override
    public void onAllShoppingCartCheckedChange(boolean allCartChecked) {
        isCheckedAllCart = allCartChecked;
        changeCheckedBtnBg();
    }

    @Override
    public void onSkuCheckedChange() {
        // Passing true makes updateUI also call updateFewData when anything is selected.
        boolean updateItemPrice = true;
        updateUI(updateItemPrice);
    }

    @Override
    public void onDeleteSku(int grouPosition, int childPosition) {
        deleteSkuConfirmDialog.showConfirmDialog(grouPosition, childPosition);
    }

    @Override
    public void onNumberChanged(int grouPosition, int childPosition, long number) {
        // An unchanged number returns before any write. Otherwise the stock bound is tested before
        // the lower bound of 1. With stock "5", 8 becomes 5 and a toast is shown, 0 becomes 1, and
        // 3 stays 3.
        ShoppingCartBean shoppingCartBean = cartBeans.get(grouPosition);
        OrdersBean ordersBean = shoppingCartBean.getOrders().get(childPosition);
        if (ordersBean.getQuantity() == number) {
            return;
        }
        long stockLong = Utils.str2Long(ordersBean.getStock());
        boolean isOverstep = false;
        if (number > stockLong) {
            ordersBean.setQuantity(stockLong);
            isOverstep = true;
        } else {
            if (number < 1) {
                ordersBean.setQuantity(1);
            } else {
                ordersBean.setQuantity(number);
            }
        }
        if (isOverstep) {
            showToast("亲，输入的数量超出了库存呢");
        }
        updateShoppingCartItem(shoppingCartBean);
    }

    /**
     * 更新单个购物车条目：写入DB，有选中商品时同时刷新总价
     */
    private void updateShoppingCartItem(ShoppingCartBean shoppingCartBean) {
        List<ShoppingCartBean> checkedSKu = new ArrayList<ShoppingCartBean>();
        checkedSKu.add(shoppingCartBean);
        // The bean is wrapped in a one-element list because the parser works on lists; index 0 is
        // then its result. If it keeps any checked orders, the supplier is written to the DB and
        // the total is refreshed. If it keeps none, the supplier is written to the DB.
        List<ShoppingCartBean> httpBeans = ShoppingCartLogic.parseCheckedShopToHttpBean(checkedSKu);
        if (httpBeans.get(0).getOrders().size() > 0) {
            saveShoppingCartToDB(Collections.singletonList(shoppingCartBean));
            shopCartAdapter.notifyDataSetChanged();
            updateFewData(httpBeans);
        } else {
            List<ShoppingCartBean> shopCartBeans = new ArrayList<ShoppingCartBean>();
            shopCartBeans.add(shoppingCartBean);
            saveShoppingCartToDB(shopCartBeans);
            shopCartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDigitalEditTextClick(int groupPosition, int childPosition) {
        // A new dialog is built on each click and keeps both indexes, so onSkuNumberChanged can
        // find the order again. The field holds only the latest dialog, for onDestroy.
        digitalRegulatorDialog = new DigitalRegulatorDialog(this);
        digitalRegulatorDialog.setChildIndex(childPosition);
        digitalRegulatorDialog.setItemIndex(groupPosition);
        digitalRegulatorDialog.setmChangeDigitalRegulator(this);
        digitalRegulatorDialog.setDefaultNumber(cartBeans.get(groupPosition).getOrders().get(childPosition).getQuantity());
        digitalRegulatorDialog.show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads from the first row.
        loadDataSource(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up continues at the current offset.
        loadDataSource(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, but acts only when the shared refresh flag is set.
        refreshUIWhileCleanChecked();
    }

    /**
     * 清除选中状态后刷新界面，并从列表和DB中删除选中的商品
     */
    private void refreshUIWhileCleanChecked() {
        if (DataSource.isRefreshShopCart()) {
            DataSource.setRefreshShopCart(false);
            ShoppingCartDao shoppingCartDao = new ShoppingCartDao(this);
            // The selection is copied into a list before any rows are deleted from cartBeans or
            // the DB.
            List<ShoppingCartBean> shoppingCartBeens = new ArrayList<ShoppingCartBean>(shopCartAdapter.getSelectCartBeans().values());
            // When everything is checked and no further page remains to load, the whole list and
            // the whole table are cleared instead of deleting SKUs one by one.
            if (isCheckedAllCart && lv_shopping_cart_list.getMode() == PullToRefreshBase.Mode.DISABLED) {
                cartBeans.clear();
                shoppingCartDao.removeAll();
            } else {
                Iterator<ShoppingCartBean> iterator = shoppingCartBeens.iterator();
                while (iterator.hasNext()) {
                    ShoppingCartBean nextShopCartBean = iterator.next();
                    Iterator<OrdersBean> iterator2 = nextShopCartBean.getOrders().iterator();
                    while (iterator2.hasNext()) {
                        OrdersBean nextOrderBean = iterator2.next();
                        ShoppingCartLogic.deleteSkuFromCartList(cartBeans, nextShopCartBean.getSupplier_id(), nextOrderBean.getSku_id(), shoppingCartDao);
                    }
                }
            }
            shopCartAdapter.notifyDataSetChanged();
            tv_bar_title.setText("购物车");
            checkEmptyView(cartBeans);
            // The selection is cleared before setTotalPrice, so the total shown is that of an
            // empty selection, and select-all is reset to match.
            shopCartAdapter.cleanSelectedShop();
            setTotalPrice();
            isCheckedAllCart = false;
            changeCheckedBtnBg();
        }
    }

    @Override
    public void onSkuNumberChanged(int groupPosition, int childPosition, long skuNumber) {
        // The dialog's value is stored as given, with no check against stock or against 1, and the
        // DB write that follows has no early return.
        ShoppingCartBean shoppingCartBean = cartBeans.get(groupPosition);
        cartBeans.get(groupPosition).getOrders().get(childPosition).setQuantity(skuNumber);
        updateShoppingCartItem(shoppingCartBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are closed and the DB-write subscriptions held in compositeDisposable are
        // disposed.
        deleteSkuConfirmDialog.dismissDialog();
        if (digitalRegulatorDialog != null) {
            digitalRegulatorDialog.dismiss();
        }
        compositeDisposable.clear();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loader task is cancelled when the window detaches, apart from onDestroy.
        shopBeanController.cancelTask();
    }

    @Override
    public void onPurchase() {
        // Called from OrderWayDialog; a purchase posts the trades with both extra fields null.
        createTrade(true);
    }

    @Override
    public void onOrderCustomerBuy() {
        createTrade(false);
    }

    /**
     * Builds trades from the adapter's selection, and a null or empty result sends nothing. For a
     * customer order, exactly one trade holding exactly one SKU skips the request and opens the
     * multi-receiver order screen with that SKU's product, team, sku id and quantity. Any larger
     * selection is posted with "share" and "b4c".
     */
    private void createTrade(boolean purchase) {
        HttpTradeBean[] createTradeBeans = TradeLogic.parseOrders2Trades(new ArrayList<ShoppingCartBean>(shopCartAdapter.getSelectCartBeans().values()));

        if (createTradeBeans == null) return;
        if (createTradeBeans.length == 0)
            return;
        if (purchase) {
            tradeRequestController.sendPostRequestCreateTradeV1("android_ylwfx", PreferenceUtil.getInstance().getShopId(), null, null, createTradeBeans);
        } else {
            if (createTradeBeans.length == 1 && createTradeBeans[0].trade_item_arr.size() == 1) {
                HttpSkuBean httpSkuBean = createTradeBeans[0].getTrade_item_arr().get(0);
                UiHelper.startMultiReceiverOrderActivity(this, httpSkuBean.product_id, httpSkuBean.team_id, httpSkuBean.getSku_id(), httpSkuBean.getQuantity(), true);
            } else {
                tradeRequestController.sendPostRequestCreateTradeV1("android_ylwfx", PreferenceUtil.getInstance().getShopId(), "share", "b4c", createTradeBeans);
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_orded:
                //生成订单
                if (Utils.checkSpliteRule()) {
                    createTrade(false);
                } else {
                    orderWaryDialog = new OrderWayDialog(this);
                    orderWaryDialog.setOrderWayClickListener(this);
                    orderWaryDialog.show();
                }


                break;

            case R.id.tv_action_item:
                UiHelper.startMainOfFound(this);
                break;
        }
    }

    /**
     * Keeps the order button and total in step with the selection map. With nothing selected the
     * button is dimmed to 0.6 alpha and disabled, bulk prices are blanked and the title is reset.
     * Otherwise the button is enabled at full alpha. changeItems only adds the updateFewData call,
     * which recomputes the total once more.
     */
    private void updateUI(boolean changeItems) {
        List<ShoppingCartBean> changedShoppingCartBean = new ArrayList<ShoppingCartBean>(shopCartAdapter.getSelectCartBeans().values());
        if (!Utils.isListNotEmpty(changedShoppingCartBean)) {
            btn_order.setAlpha(0.6f);
            btn_order.setEnabled(false);
            setTotalPrice();
            cleanBulkPrice();

            tv_bar_title.setText("购物车");
        } else {
            btn_order.setEnabled(true);
            btn_order.setAlpha(1f);
            checkEmptyView(cartBeans);
            setTotalPrice();
            if (changeItems) {
                updateFewData(changedShoppingCartBean);
            }
        }
    }

    /**
     * The list's own empty view is set in onCreate; this method only toggles the bottom bar.
     */
    private void checkEmptyView(List<ShoppingCartBean> shopCartList) {
        if (Utils.isListNotEmpty(shopCartList)) {
            bottom_bar.setVisibility(View.VISIBLE);
        } else {
            bottom_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Blanks the bulk price of every order in the cart and skips suppliers without orders and
     * orders without a price. updateUI calls it when nothing is selected.
     */
    void cleanBulkPrice() {
        if (cartBeans == null) return;
        for (ShoppingCartBean shoppingCartBean : cartBeans) {
            if (shoppingCartBean.getOrders() == null) {
                continue;
            }
            for (OrdersBean ordersBean : shoppingCartBean.getOrders()) {
                if (ordersBean.getPrice() == null) {
                    continue;
                }
                ordersBean.getPrice().setBulk_price("");
            }
        }
    }

    /**
     * 计算并显示选中商品的总价
     */
    private void setTotalPrice() {
        // Only selected beans count. Example: a total of 12.5 becomes the string "12.5" before
        // Utils.getPriceValue formats it for display.
        double totalPrice = ShoppingCartLogic.calculateTotalPrice2(new ArrayList<ShoppingCartBean>(shopCartAdapter.getSelectCartBeans().values())).doubleValue();
        String realPrice = Utils.getPriceValue(String.valueOf(totalPrice));
        tv_total_price.setText(realPrice);
    }

    /**
     * 更新部分数据后刷新总价
     */
    private void updateFewData(List<ShoppingCartBean> httpBeans) {
        setTotalPrice();
    }

    @Override
    public void onResponseSuccess(int flag, String response) {
        super.onResponseSuccess(flag, response);
        this.hideLoadingDialog();
        JSONObject jsonObject = null;
        switch (flag) {
            // The trade id is read from the response to open order confirmation. If parsing fails,
            // nothing is opened.
            case 2008:
                try {
                    jsonObject = new JSONObject(response);
                    String tradeId = jsonObject.optString("trade_id");
                    UiHelper.startOrderConfirmActivity(this, tradeId, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2010:
                // The pull indicator is stopped before parsing, so it ends even when parsing
                // throws.
                this.lv_shopping_cart_list.onRefreshComplete();
                try {
                    jsonObject = new JSONObject(response);
                    String data_error = jsonObject.optString("data_error");
                    String data = jsonObject.optString("data");
                    // SKUs named in data_error leave the list and the selection before the server
                    // data is merged using the cached update times. Only the parsed server list,
                    // not the merged one, is written to the DB. offset then follows the list size,
                    // and the UI refreshes without the updateFewData call.
                    updateInvalidData(data_error);
                    List<ShoppingCartBean> parseArray = JSON.parseArray(data, ShoppingCartBean.class);
                    ShoppingCartLogic.updatedShoppingCart(cartBeans, parseArray, shopUpdateTimes);
                    saveShoppingCartToDB(parseArray);
                    updateRequestOffset();
                    shopCartAdapter.notifyDataSetChanged();
                    updateUI(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private void updateRequestOffset() {
        offset = cartBeans.size();
    }

    private void updateInvalidData(String invalidData) {
        //处理数据异常的sku的和规格被删除的sku
        if (invalidData != null) {
            ShoppingCartLogic.removeInVaildSku(invalidData, cartBeans, shopCartAdapter.getSelectCartBeans());
        }
    }

    public void sortShoppingList() {
        // Sorts in place with the shared static comparator. The adapter holds this same list, so a
        // notify is enough to redisplay it.
        Collections.sort(cartBeans, shoppingCartComparator);
    }

    /**
     * A supplier with orders is written through addShoppingBean, and a supplier whose orders list
     * is empty is removed by its id. The try wraps the whole loop, so an exception on one supplier
     * is printed, skips the rest and never reaches the caller. The subscription is kept in
     * compositeDisposable for onDestroy.
     */
    private void saveShoppingCartToDB(final List<ShoppingCartBean> tempList) {
        Flowable<String> flowable = Flowable.create(new FlowableOnSubscribe<String>() {

            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                try {
                    for (ShoppingCartBean shoppingCartBean : tempList) {
                        if (Utils.isListNotEmpty(shoppingCartBean.getOrders())) {
                            dbDao.addShoppingBean(shoppingCartBean, false);
                        } else {
                            dbDao.removeShoppingCart(shoppingCartBean.getSupplier_id());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, BackpressureStrategy.LATEST);
        flowable.subscribeOn(Schedulers.newThread());
        compositeDisposable.add(flowable.subscribe());
    }

    @Override
    public void onResponseFail(String errorCode, int flag, String message) {
        super.onResponseFail(errorCode, flag, message);
        this.hideLoadingDialog();
        lv_shopping_cart_list.onRefreshComplete();
        // Error code "10003" gets a fixed message saying the quantity cannot be zero, and any
        // other code shows the server's message.
        if ("10003".equals(errorCode)) {
            showToast("选中商品的数量不能为0");
        } else {
            showToast(message);
        }
    }

    private void loadDataSource(boolean isLoad) {
        // A fresh load clears the list, so offset resets to 0. A continued load uses the offset
        // left by the last response or deletion.
        if (isLoad) {
            cartBeans.clear();
            updateRequestOffset();
        }
        shopBeanController.loadDataFromDB(this, limit, offset, loadDataCallBack);
    }

    private void cacheUpdateTime(List<ShoppingCartBean> shoppingCartBeens) {
        // A later entry for the same supplier id overwrites an earlier one.
        for (ShoppingCartBean shoppingCartBean : shoppingCartBeens) {
            shopUpdateTimes.put(shoppingCartBean.getSupplier_id(), shoppingCartBean.getUpdate_at());
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_shop_cart;
    }

    /**
     * Confirms the deletion of one SKU. The positions are stored when the dialog opens and read on
     * confirm, so they refer to cartBeans as it was at that time.
     */
    public class DeleteSkuConfirmDialog implements DialogInterface.OnClickListener {

        private Dialog dialog;
        private int groupPosition;
        private int childPosition;
        private ShoppingCartDao shoppingCartDao;

        DeleteSkuConfirmDialog(Context context) {
            shoppingCartDao = new ShoppingCartDao(context);
        }

        private void showConfirmDialog(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            dialog = new AlertDialog.Builder(ShoppingCartActivity.this).setMessage("确定要删除这个宝贝吗？").setPositiveButton("确定", this).setNegativeButton("取消", this).create();
            dialog.show();
        }

        public void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            switch (i) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialogInterface.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    // The SKU leaves the selection map and the DB, and if the supplier then has no
                    // orders, its group is removed. Afterwards onSkuCheckedChange recomputes the
                    // total and the button, and offset follows the shorter list.
                    ShoppingCartBean shoppingCartBean = cartBeans.get(groupPosition);
                    OrdersBean ordersBean = shoppingCartBean.getOrders().get(childPosition);
                    ShoppingCartLogic.deleteSkuFromShoppingCart(shoppingCartBean.getSupplier_id(), ordersBean.getSku_id(), shopCartAdapter.getSelectCartBeans());
                    shoppingCartDao.removeOrderBeanInBackGround(shoppingCartBean, ordersBean);
                    if (shoppingCartBean.getOrders().size() == 0) {
                        cartBeans.remove(groupPosition);
                    }
                    checkEmptyView(cartBeans);
                    shopCartAdapter.verifyCheckedOneShop(shoppingCartBean);

                    onSkuCheckedChange();
                    updateRequestOffset();
                    shopCartAdapter.notifyDataSetChanged();
                    dialogInterface.dismiss();
                    break;
            }
        }
    }

}
