/*
 * Holds the shared click handling and helpers for product row providers. Subclasses bind their
 * views and wire buttons to these methods: a row click opens product details, an image click
 * follows the item's clickurl to a supplier page or its product list, and buy and share act only
 * while hasQuantity allows. showDialog builds a product link from the cached init info and hands
 * price, image, title and link to ProductNativeHelper to make a share image. mContext is cast to
 * Activity for some navigation, so providers need an Activity context.
 */
package com.cyneren.wfx.module.recycler.provider;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.product.ProductShareBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.recyclerview.BaseItemProvider;
import com.cyneren.wfx.comm.recyclerview.BaseRecyclerViewHolder;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.ProductNativeHelper;

public abstract class BaseProductProvider extends BaseItemProvider<Product_Arr, BaseRecyclerViewHolder> {

    /**
     * Pixel width of a 75dp thumbnail, used to request a sized image URL; computed from the
     * application context, so no view is needed.
     */
    protected int getProductImageWidth() {
        return Utils.dp2px(JalvadorApplication.getInstance(),75);
    }

    protected boolean hasQuantity(Product_Arr product_arr) {
        // Stock matters only when quantity_setting is 1, and then the item counts as available
        // only with quantity above 0. Example: setting 0 with quantity 0 gives true; setting 1
        // with quantity 0 gives false.
        return  product_arr.quantity_setting!=1 || (product_arr.quantity_setting == 1 && product_arr.quantity > 0);
    }

    /**
     * item 点击
     * @param product_arr
     */
    protected void onConvertViewClick(Product_Arr product_arr) {
        // Subclasses may override this to change the row click; by default it just opens details.
        startProductDetail(product_arr);
    }

    protected void onProductImgClick(Product_Arr product_arr) {
        String clickurl=product_arr.clickurl;
        // A null or empty clickurl falls back to the details page.
        if(TextUtils.isEmpty(clickurl)){
            startProductDetail(product_arr);
            return;
        }
        // Matched by substring with the all-goods pattern checked first; a non-empty URL that
        // matches neither pattern does nothing.
        if (clickurl.contains("ylwfx:allgoods:supplier_id")) {
            toProAll(product_arr.supplier_id);
        } else if (clickurl.contains("ylwfx:supplier:supplier_id")) {
            toBigBHome(product_arr.supplier_id);
        }
    }

    /**
     * 打开商品详情
     */
    protected void startProductDetail(Product_Arr product_arr) {
        UiHelper.startProductDetail(mContext, product_arr.team_id, false, product_arr.product_id);
    }

    /**
     * share 点击
     * @param product_arr
     */
    protected void onShareClick(Product_Arr product_arr) {
        // Out-of-stock items ignore the click; ProductDefaultProvider also hides the share button
        // in that case.
        if (hasQuantity(product_arr)) {
            UiHelper.startCreateForwardActivity((Activity) mContext, product_arr.product_id, product_arr.team_id);
        }
    }

    /**
     * shopcart 点击
     * @param product_arr
     */
    protected void onShopCartClick(Product_Arr product_arr) {
        if (hasQuantity(product_arr)) {
            // The Activity cast needs mContext to be an Activity, otherwise a ClassCastException
            // is thrown.
            UiHelper.startOrderMainActivity((Activity) mContext, product_arr.product_id, product_arr.team_id);
        }
    }

    /**
     * 打开供应商主页
     */
    private void toBigBHome(String supplier_id) {
        UiHelper.startSupplierTeamHostActivityBySupplierId(mContext, supplier_id);
    }

    /**
     * 打开供应商所有商品
     */
    private void toProAll(String supplier_id) {
        // Same Activity requirement on mContext as the buy and share handlers.
        UiHelper.startProductAll((Activity) mContext, supplier_id);
    }

    protected boolean checkMode(){
        return Utils.checkSpliteRule();
    }

    protected void showDialog(Product_Arr product_arr){
        String infoStr = PreferenceUtil.getInstance().getInitInfoStr();
        // With no cached init info the method does nothing at all, not even the error toast.
        if (!TextUtils.isEmpty(infoStr)) {
            HttpInfo httpInfo = JSON.parseObject(infoStr, HttpInfo.class);
            String url = httpInfo.ent_info.product_url_rule;
            if(!TextUtils.isEmpty(url)) {
                MLog.e("product_url_rule", url);
                // The rule's {MAIFOU_DOMAIN} and {PRODUCT_ID} tokens are filled in turn with the
                // stored domain and this product's id.
                url = Utils.replaceRegexToKey(url, "{MAIFOU_DOMAIN}", PreferenceUtil.getInstance().getMaiFouDomain());
                url = Utils.replaceRegexToKey(url, "{PRODUCT_ID}", product_arr.product_id);
                MLog.e("infoUrl", url);

                ProductShareBean productShareBean = new ProductShareBean();
                // Uses the split-rule price, the same value the rows show after the ¥ sign.
                productShareBean.salePrice = "¥ " + product_arr.getVip_priceBySpliteRule();
                productShareBean.imageUrl = product_arr.img;
                productShareBean.content = product_arr.title;
                productShareBean.infoUrl = url;
                productShareBean.product_id = product_arr.product_id;
                ProductNativeHelper productNativeHelper = new ProductNativeHelper(mContext, productShareBean);
                productNativeHelper.createShareImage();
            }else{
                // Init info that is present but has no product URL rule shows a data-error toast
                // instead of sharing.
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "数据异常");
            }
        }
    }
}
