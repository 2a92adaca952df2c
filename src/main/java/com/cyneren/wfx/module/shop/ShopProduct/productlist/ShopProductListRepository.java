/*
 * Implements the list's data source by passing each call straight to the matching static
 * NetworkRepository method, adding fixed values where the network method needs more. The listing
 * always goes out with source "shop" and flag 0. Share details always ask for the same two fields.
 */
package com.cyneren.wfx.module.shop.ShopProduct.productlist;

import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

public class ShopProductListRepository implements ShopProductListDataSource {


    @Override
    public void requestProductList(String product_title,String shop_id,String icon_type_id,String category_id,String sort_flag
            , String sort_order, int page, BaseHttpCallBack callBack) {
        // Source "shop" and flag 0 are fixed here. The fragment's price-change count query uses
        // flag 1 instead.
        NetworkRepository.requestProductList(product_title,shop_id,icon_type_id,category_id, "shop", sort_flag, sort_order, page, 0, callBack);
    }

    @Override
    public void requestTopProduct(String productId, BaseHttpCallBack<String> callBack) {
        NetworkRepository.requestTopProduct(productId, callBack);
    }

    @Override
    public void requestPublishProduct(String productId, String shop_id, int productStatus, BaseHttpCallBack<String> callBack) {
        NetworkRepository.requestPublishProduct(productId, shop_id, productStatus, callBack);
    }

    @Override
    public void requestDeleteShopProduct(String shopProductId, BaseHttpCallBack<String> callBack) {
        NetworkRepository.requestDeleteShopProduct(shopProductId, callBack);
    }

    @Override
    public void requestSupplierProductDetailForShare(String productId, BaseHttpCallBack<SupplierProductShare> callBack) {
        // The share request always asks for the fields "photo_arr,yl_desc" of the product.
        NetworkRepository.requestSupplierProductDetailForShare("photo_arr,yl_desc", productId, callBack);
    }

}
