/*
 * Declares the view and presenter sides of the shop product list screen, plus their team variants.
 * The view handles list contents, paging, refresh, empty states, tags and per-product results such
 * as removal and pin changes. The presenter loads the list and receives item clicks, tag
 * selection, the product actions and price-change toggles.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import com.rock.android.tagselector.model.DataBean;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.SupplierTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

public interface ShopProductListContract {

    /**
     * Screen side, typed to its presenter through BaseView.
     */
    interface View extends BaseView<ShopProductListPresenter> {
        void clearList();

        void setTags(List<ProductCategoryBean> tags);

        int getListCount();

        void onRefreshComplete();

        void addAll(List<ShopProductArr> shopProductArrList);

        void onGetShopProductArr(ShopProductArrResult shopProductArrResult, String key, String param);

        void pullToRefresh();

        void setPageZero();

        int getPage();

        void performEmpty(String type);

        void updateSellingTagName(int position, String status);

        void removeProduct(ShopProductArr productArr);

        void onTopSuccess(ShopProductArr productArr);

        void onTopCancelSuccess(ShopProductArr productArr);

    }

    /**
     * Presenter side, with delete and pin actions exposed as request methods.
     */
    interface ShopProductListPresenter extends BasePresenter {

        void start();

        void requestProductList();

        void onListItemClick(ShopProductArr productArr);

        void onSelectTypeClick(int position, DataBean item);

        void setTitle(String sta);

        void onEdit(ShopProductArr productArr);

        void onUpOrDown(ShopProductArr productArr);

        void onShare(ShopProductArr productArr);

        void onRequestDeleteProduct(ShopProductArr productArr);

        void requestTopAProduct(ShopProductArr productArr);

        void requestTopCancelAProduct(ShopProductArr productArr);

        void onProductStateChanged(ShopProductStateEvent event);
        //设置调价或者恢复原价
        void setPriceChange(boolean isChange, int index);

    }

    /**
     * Team view adds supplier tags on top of every View method.
     */
    interface TeamProductListManagerView extends View {
        void setSupplierTags(List<SupplierTagBean> supplierTags);
    }

    /**
     * Team presenter adds a supplier list request.
     */
    interface TeamProductListManagePresenter extends ShopProductListPresenter {
        void requestSupplierList();
    }
}
