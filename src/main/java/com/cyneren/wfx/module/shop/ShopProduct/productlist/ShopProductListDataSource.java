/*
 * Declares the network calls the shop product list needs: a paged, filtered and sorted product
 * listing, topping a product, publishing or unpublishing it, deleting it and loading share
 * details. Each call reports through a BaseHttpCallBack instead of returning a value.
 */
package com.cyneren.wfx.module.shop.ShopProduct.productlist;

import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.comm.BaseHttpCallBack;

public interface ShopProductListDataSource {

    void requestProductList(String product_title,String shop_id,String icon_type_id,String category_id,String sort_flag
            , String sort_order, int page, BaseHttpCallBack callBack);

    void requestTopProduct(String productId, BaseHttpCallBack<String> callBack);

    void requestPublishProduct(String productId, String shopId, int productStatus, BaseHttpCallBack<String> callBack);

    void requestDeleteShopProduct(String shopProductId, BaseHttpCallBack<String> callBack);

    void requestSupplierProductDetailForShare(String productId, BaseHttpCallBack<SupplierProductShare> callBack);
}
