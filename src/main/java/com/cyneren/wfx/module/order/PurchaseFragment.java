/*
 * Shows a product's SKUs, parsed from JSON, lets the user set quantities, and keeps a bottom price
 * line up to date. It then either saves the selection to the local shopping cart or posts a new
 * trade. setJsonData stores the JSON, and refreshView turns it into productBean and skuBeanList.
 * That list is handed to lv_list, whose quantity changes call back onNumberChange to reprice. The
 * two buttons build a cart bean or a trade from the same list, and the trade reply is parsed by
 * the base fragment, which reports the trade code back through onParseTradeSuccess.
 */
package com.cyneren.wfx.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShoppingCartDao;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.ShoppingCartLogic;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.module.view.widget.PurchaseListView;
import com.cyneren.wfx.module.view.widget.SoftKeyboardLayout;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFragment extends BaseOrderFragment implements View.OnClickListener ,PurchaseListView.OnSkuNumberChanger,SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener{
    /**
     * The same list object is given to lv_list and read by pricing and both buttons. refreshView
     * clears and refills it instead of replacing it, so every holder keeps seeing current data.
     */
    private List<SkuBean> skuBeanList=new ArrayList<>();
    private String jsonData;
    @ViewInject(R.id.lv_list)
    private PurchaseListView lv_list;
    private ViewGroup rl_purchase_bottom;
    private Animation pop_in_animation ;
    private TextView btn_add_shop_cart,btn_immediately_order,tv_money,tv_vip_price,tv_title_vip_price;
    private ProductBean productBean;
    /**
     * Decides whether the VIP price row is shown and filled.
     */
    private boolean needShowTwo=false;
    private TradeRequestController tradeRequestController;
    /**
     * Set from the base fragment's trade parsing after a trade is created.
     */
    private String tradeCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before the order button can be tapped.
        tradeRequestController=new TradeRequestController(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btn_add_shop_cart = (TextView) rootView.findViewById(R.id.btn_add_shop_cart);
        btn_immediately_order = (TextView) rootView.findViewById(R.id.btn_immediately_orderd);
        tv_title_vip_price= (TextView) rootView.findViewById(R.id.tv_title_vip_price);
        tv_vip_price= (TextView) rootView.findViewById(R.id.tv_vip_price);
        rl_purchase_bottom = (ViewGroup) rootView.findViewById(R.id.rl_purchase_bottom);
        tv_money = (TextView) rootView.findViewById(R.id.tv_money);

        lv_list.setNumberChangeListener(this);
        btn_immediately_order.setOnClickListener(this);
        btn_add_shop_cart.setOnClickListener(this);
        pop_in_animation = AnimationUtils.loadAnimation(activity, R.anim.pop_bottom_in);
        if(needShowTwo){
            tv_title_vip_price.setVisibility(View.VISIBLE);
            tv_vip_price.setVisibility(View.VISIBLE);
        }else{
            tv_title_vip_price.setVisibility(View.GONE);
            tv_vip_price.setVisibility(View.GONE);
        }
        // Shows zero until refreshView picks a SKU or the user changes a quantity.
        setBottomPrice(new Double[]{(double) 0,(double) 0});
        refreshView();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onSoftKeyboardHide() {
        rl_purchase_bottom.setVisibility(View.VISIBLE);
        rl_purchase_bottom.setAnimation(pop_in_animation);
        rl_purchase_bottom.getAnimation().start();
    }
    @Override
    public void onHideKeyBoard() {
        super.onHideKeyBoard();
    }

    @Override
    public void onNumberChange() {
        setBottomPrice(ProductInfoLogic.getPriceBySkus(skuBeanList));
    }

    /**
     * Does nothing unless the array has exactly two entries. Both the main and VIP texts are
     * formatted from priceArr[1].
     */
    private void setBottomPrice(Double[] priceArr){
        if (priceArr == null) {
            return;
        }
        if (priceArr.length != 2) {
            return;
        }

        String orignPrice=Utils.getPriceValue(String.valueOf(priceArr[1]));
        String newPrice="";
        if(needShowTwo){
            newPrice=Utils.getPriceValue(String.valueOf(priceArr[1]));
            tv_vip_price.setText(newPrice);
        }
        tv_money.setText(orignPrice);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_shop_cart:{
                // A null result means no SKU has a nonzero quantity.
                ShoppingCartBean shoppingCartBean= ShoppingCartLogic.parseSku2Shop(PreferenceUtil.getInstance().getShopId(),getSupplier_id(),team_id, skuBeanList, Utils.str2Int(productBean.getPublished()));
                if(shoppingCartBean==null){
                    showToast("至少一个商品数量不为0");
                    return;
                }
                List<OrdersBean> list=shoppingCartBean.getOrders();
                if(Utils.isListNotEmpty(list)){
                    // Only the first order's stock is checked; parseInt throws if it is not a
                    // whole number.
                    int stock=Integer.parseInt(list.get(0).getStock());
                    if(stock<=0){
                        showToast("库存不足");
                        return;
                    }
                }
                // Saves to the local database, then closes the host activity without any server
                // call.
                ShoppingCartDao dao=new ShoppingCartDao(activity);
                dao.addShoppingBean(shoppingCartBean);
                showToast("添加成功");
                activity.finishActivity();
                break;
            }
            case R.id.btn_immediately_orderd:{
                PreferenceUtil preferenceUtil =PreferenceUtil.getInstance();
                // An empty or null list means every quantity is zero, so no request is sent.
                List<HttpSkuBean> listSku= TradeLogic.parseSku2PurchaseTrades(skuBeanList, team_id);
                if(listSku==null||listSku.size()<=0){
                    ToastUtil.showMessage(activity, "至少一个商品数量不为0");
                    return;
                }

                String supplier_id=getSupplier_id();
                String shopId=preferenceUtil.getShopId();
                HttpTradeBean httpTradeBean = new HttpTradeBean();
                httpTradeBean.setSource("android_ylwfx");
                httpTradeBean.setPassport_id(preferenceUtil.getPassport_id());
                httpTradeBean.setTrade_item_arr(listSku);
                httpTradeBean.supplier_id = supplier_id;
                // The reply is handled through the base fragment, which leads to
                // onParseTradeSuccess.
                tradeRequestController.sendPostRequestCreateTradeV1("android_ylwfx", shopId, null,null, httpTradeBean);
                break;
            }
        }
    }
    @Override
    public void onResponseSuccess(int requestCode, String result) {
        super.onResponseSuccess(requestCode, result);
        // Runs after the base handling so the progress dialog closes on every success code.
        LoadingDialogController.getInstance().dismissProgressDialog();
    }
    @Override
    protected void onParseTradeSuccess(String tradeCode) {
        super.onParseTradeSuccess(tradeCode);
        this.tradeCode = tradeCode;
    }
    @Override
    public void onResponseFail(String result, int requestCode, String message) {
        super.onResponseFail(result, requestCode, message);
        LoadingDialogController.getInstance().dismissProgressDialog();
        // Shows the server's failure message after closing the progress dialog.
        showToast(message);
    }
    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_purchase;
    }

    @Override
    public void setJsonData(String data) {
        jsonData=data;
        try {
            if(isResumed()){
                refreshView();
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void refreshView(){
        // Clearing first means a product that fails to parse leaves no stale SKUs behind.
        skuBeanList.clear();
        productBean=JSON.parseObject(jsonData,ProductBean.class);
        if(productBean == null){
            return;
        }
        List<SkuBean> list = productBean.getSku_arr();
        lv_list.setBulk_ruleEntity(productBean.getBulk_rule());
        if(list!=null){
            skuBeanList.addAll(list);
        }
        // A product with a single SKU starts at quantity 1 and is priced at once, so the user does
        // not have to pick it.
        if(skuBeanList.size()==1){
            skuBeanList.get(0).setNum(1L);
            onNumberChange();
        }
        lv_list.setData(skuBeanList);
        lv_list.updateViews();
    }

}
