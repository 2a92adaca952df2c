/*
 * Drives the product list on the group-buy product picker through the ShopProductListContract
 * view. start() asks the view to pull to refresh and loads the tag list. The view is expected to
 * call back into requestProductList, which sends the current tag, sort field, sort order and page
 * to the data source. onSelectTypeClick changes the sort or the tag filter, resets the view to
 * page zero and refreshes it. Many of the contract callbacks have empty bodies here.
 */
package com.cyneren.wfx.module.groupCombination;

import android.support.v4.app.Fragment;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.tagselector.model.DataBean;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListContract;
import com.cyneren.wfx.module.shop.ShopProduct.productlist.ShopProductListDataSource;

import okhttp3.Call;

public class GroupCombinationSelectProductPresenter implements ShopProductListContract.ShopProductListPresenter {

    private ShopProductListContract.View mView;
    /**
     * Set only when the view is a Fragment; otherwise it stays null.
     */
    private Fragment mFragment;


    /**
     * http请求
     */
    private ShopProductListDataSource mDataSource;

    /**
     * 是否在请求产品列表
     */
    private boolean isRequestingList;

    private String shopId;
    /**
     * 是否在售
     */
    private boolean isPublished = true;
    /**
     * 标签ID
     */
    private String tag_id;
    /**
     * 价格或数量
     */
    private String orderItem;
    /**
     * 排序规则
     */
    private String order;

    private ShopProductArrResult mProductResult;

    public GroupCombinationSelectProductPresenter(ShopProductListContract.View mView,
                                             ShopProductListDataSource productListDataSource, String shopId) {
        this.mView = mView;
        this.mDataSource = productListDataSource;
        this.shopId = shopId;

        // The presenter registers itself with the view, so a caller only needs to construct it.
        mView.setPresenter(this);

        if (mView instanceof Fragment) {
            mFragment = (Fragment) mView;
        }
    }

    @Override
    public void start() {
        mView.pullToRefresh();
        requestTags();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 加载标签
     */
    private void requestTags() {
        // The shop id is read from PreferenceUtil here, not from the shopId field. The tags
        // returned are passed straight to the view.
        NetworkRepository.requestProductTagList(PreferenceUtil.getInstance().getShopId(), new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onResponse(HttpProductTagBean response) {
                super.onResponse(response);
                mView.setTags(response.tags);
            }

            @Override
            protected void onServerLogicError(String code, String msg) {
                super.onServerLogicError(code, msg);
            }
        });
    }

    @Override
    public void onProductStateChanged(ShopProductStateEvent event) {

    }

    @Override
    public void onListItemClick(ShopProductArr product) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setPriceChange(boolean isPriceChanged, int position) {

    }

    @Override
    public void onUpOrDown(ShopProductArr product) {

    }

    @Override
    public void onEdit(ShopProductArr product) {

    }

    @Override
    public void onRequestDeleteProduct(final ShopProductArr product) {

    }

    @Override
    public void onShare(ShopProductArr product) {

    }

    /**
     * Type 0 is a sort choice matched by its Chinese label, and type 1 is a tag filter. For
     * example, "售价高到低" sets orderItem to "price" and order to "desc". A label that matches no case
     * keeps the previous sort.
     */
    public void onSelectTypeClick(int type, DataBean dataBean) {
        String tvTitle = dataBean.name;
        switch (type) {
            case 0:
                switch (tvTitle) {
                    case "售价低到高":
                        orderItem = "price";
                        order = "asc";
                        break;
                    case "售价高到低":
                        orderItem = "price";
                        order = "desc";
                        break;

                    case "销量低到高":
                        orderItem = "sell_count";
                        order = "asc";
                        break;

                    case "销量高到低":
                        orderItem = "sell_count";
                        order = "desc";
                        break;

                    case "按上架时间":
                        orderItem = "";
                        order = "desc";
                        break;

                }
                break;
            case 1:
                // For type 1 the DataBean must really be a ProductCategoryBean, or this cast
                // throws.
                ProductCategoryBean categoryBean = (ProductCategoryBean) dataBean;
                tag_id = categoryBean.tag_id;
                break;
        }

        //选择后，重置数据，然后列表再刷新
        mView.setPageZero();
        mView.pullToRefresh();
    }

    public void requestProductList() {
        // The flag is set in onBefore and cleared in onAfter, so calls made while a request is in
        // flight return without sending another one.
        if (isRequestingList) {
            return;
        }
        String searchContent = "";
        String status = "1";
        // The search text is empty and the status is fixed at "1". The tag and sort fields stay
        // null until a selection is made.
        mDataSource.requestProductList(searchContent, shopId, status, tag_id, orderItem, order, mView.getPage(), new BaseHttpCallBack<ShopProductArrResult>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                isRequestingList = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isRequestingList = false;
                // Ends the view's refresh indicator once the request finishes.
                mView.onRefreshComplete();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            protected void onServerLogicError(String code, String msg) {
                super.onServerLogicError(code, msg);
                // A server logic error also ends the refresh indicator, right after the base
                // handling.
                mView.onRefreshComplete();
            }

            @Override
            public void onResponse(ShopProductArrResult response) {
                super.onResponse(response);
                // The response is kept in mProductResult and passed to the view with the status
                // label and the current tag_id.
                mProductResult = response;
                String s;
                if (isPublished) {
                    s = "在售";
                } else {
                    s = "已下架";
                }
                mView.onGetShopProductArr(response, s, tag_id);
            }
        });
    }



    @Override
    public void requestTopAProduct(ShopProductArr product) {

    }

    @Override
    public void requestTopCancelAProduct(ShopProductArr product) {

    }
}
