/*
 * Drives the team product list screen. It builds each list query from the current supplier, sort
 * and category choices, sends it through NetworkRepository, and hands the result to the view.
 * start() loads the first product page and the supplier tags. onSelectTypeClick changes one
 * filter, resets paging and reloads. requestProductList and its callback share isRequestingList
 * and isListRequestPending, so calls that overlap collapse into a single follow-up request. Top,
 * delete, edit and share act on one ShopProductArr from the list and report back to the view,
 * which may trigger a reload from page zero.
 */
package com.cyneren.wfx.module.team.teamProductManage;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.tagselector.model.DataBean;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.bean.SupplierTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.supplier.SupplierListModle;
import com.cyneren.wfx.bean.supplier.SupplierModle;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListContract;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareProductRepository;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TeamProductListFragmentPresenter implements ShopProductListContract.TeamProductListManagePresenter {

    protected ShopProductListContract.TeamProductListManagerView mView;
    protected ShopProductArr lastClickProduct;
    protected ShopProductArr lastEditProduct;
    /**
     * Sort field and direction sent with every list request. Both stay null until a sort is
     * picked; "按上架时间" sets created_at/desc and the default sort sets both to empty strings.
     */
    protected String orderItem;
    protected String order;
    /**
     * Category filter. Null or empty means no category array is sent; it is also passed back to
     * the view to choose the empty-state text.
     */
    protected String tag_id;
    /**
     * Supplier filter set from tab 0. A selected tag whose supplier_id is null or empty results in
     * no supplier array being sent.
     */
    private String supplier_id;
    protected ShareDialog shareDialog;
    /**
     * True from onBefore until onAfter of a list request. While it is set, new list calls only
     * mark isListRequestPending.
     */
    protected boolean isRequestingList;
    private boolean isListRequestPending;
    protected Fragment mFragment;
    /**
     * Last accepted page result. Responses that arrive while a newer request is pending are not
     * stored here.
     */
    protected ShopProductArrResult mProductResult;
    protected boolean isPublished = true;
    private String teamId;
    private String[] tp_tag_id_arr;//标签商品查询条件
    private String[] supplier_id_arr;//供应商id查询条件

    /**
     * The presenter registers itself with the view at construction. mFragment is assigned only
     * when the view is a Fragment; onShare checks it for null before use.
     */
    public TeamProductListFragmentPresenter(ShopProductListContract.TeamProductListManagerView view, String teamId) {
        this.mView = view;
        this.teamId = teamId;
        mView.setPresenter(this);
        if (view instanceof Fragment)
            this.mFragment = (Fragment) view;
    }

    @Override
    public void start() {
        // Products are requested first, then the supplier list; the two requests are independent.
        requestProductList();
        requestSupplierList();
    }

    @Override
    public void setTitle(String title) {

    }


    @Override
    public void requestProductList() {
        // Folds overlapping calls into one follow-up request, so a pull, a filter change and a top
        // success that land together do not send many.
        if (isRequestingList) {
            isListRequestPending = true;
            return;
        }
        // Both arrays are reset on every call so a filter cleared since the last request is not
        // resent. When a filter is set, it is wrapped in a one-element array.
        tp_tag_id_arr = null;
        supplier_id_arr = null;
        if (!TextUtils.isEmpty(tag_id)) {
            tp_tag_id_arr = new String[1];
            tp_tag_id_arr[0] = tag_id;
        }
        if (!TextUtils.isEmpty(supplier_id)) {
            supplier_id_arr = new String[1];
            supplier_id_arr[0] = supplier_id;
        }
        // The page number comes from the view's adapter counter. The shop id is read from
        // preferences, and the scope is fixed to "team".
        NetworkRepository.requestTeamProductList(mView.getPage(), orderItem, order, "", PreferenceUtil.getInstance().getShopId(), null, teamId
                , "team", null, tp_tag_id_arr, supplier_id_arr, new BaseHttpCallBack<ShopProductArrResult>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        isRequestingList = true;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // The flag must be cleared before replaying, otherwise the replayed call
                        // would only re-queue itself. The pending request is replayed once, and
                        // only after the current one finishes.
                        isRequestingList = false;
                        mView.onRefreshComplete();
                        if (isListRequestPending) {
                            isListRequestPending = false;
                            requestProductList();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(ShopProductArrResult productResult) {
                        super.onResponse(productResult);
                        // A newer request is queued; these rows are stale, so the page stays put for it.
                        if (isListRequestPending)
                            return;
                        mProductResult = productResult;
                        // Each row gets its team operation items built before the view sees it.
                        for (ShopProductArr arr : mProductResult.product_arr)
                            arr.makeTeamOperations();//产生操作项
                        // The search key is always empty here, and tag_id lets the view pick
                        // between the "no products" and "none under this tag" messages.
                        mView.onGetShopProductArr(productResult, "", tag_id);
                    }

                    @Override
                    protected void onServerLogicError(String error_code, String error_msg) {
                        super.onServerLogicError(error_code, error_msg);
                        // A server-side error also ends the pull indicator, so the list does not
                        // stay in the refreshing state.
                        mView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onProductStateChanged(ShopProductStateEvent event) {

    }

    @Override
    public void onListItemClick(ShopProductArr productArr) {
        UiHelper.startProductDetail(mFragment.getActivity(), productArr.team_id, false, productArr.product_id);
        lastClickProduct = productArr;
    }

    @Override
    public void onSelectTypeClick(int tabIndex, DataBean dataBean) {
        // The name is used only by the sort tab, where it must equal one of the two labels. Any
        // other name leaves orderItem and order unchanged.
        String name = dataBean.name;
        switch (tabIndex) {
            case 0://（筛选）供应商
                // The cast assumes tab 0 holds SupplierTagBean entries, which the fragment and
                // requestSupplierList supply.
                SupplierTagBean supplierTag = (SupplierTagBean) dataBean;
                supplier_id = supplierTag.supplier_id;
                break;
            case 1://（选择）列表排序
                switch (name) {
                    case "默认排序":
                        orderItem = "";
                        order = "";
                        break;
                    case "按上架时间":
                        orderItem = "created_at";
                        order = "desc";
                        break;
                }
                break;
            case 2://（筛选）分类
                // Tab 2 is assumed to hold ProductCategoryBean entries; its leading "全部" entry is
                // built from a name only.
                ProductCategoryBean productCategory = (ProductCategoryBean) dataBean;
                tag_id = productCategory.tag_id;
                break;
        }
        // Paging restarts at zero so that the fragment clears the old rows when the filtered first
        // page arrives.
        mView.setPageZero();
        requestProductList();

    }

    @Override
    public void setPriceChange(boolean isPublished, int pos) {

    }

    @Override
    public void onUpOrDown(ShopProductArr productArr) {

    }

    //团队商品置顶
    @Override
    public void requestTopAProduct(final ShopProductArr productArr) {
        // Sends the "top" action with team, supplier and product ids. On success the view reloads
        // from page zero, because the topped row changes position.
        NetworkRepository.requestSelectionProductAction("top", teamId, productArr.supplier_id, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mView.onTopSuccess(productArr);
            }
        }, productArr.product_id);
    }

    @Override
    public void requestTopCancelAProduct(ShopProductArr arr) {

    }

    //删除团队商品
    @Override
    public void onRequestDeleteProduct(final ShopProductArr productArr) {
        // Deletion removes the row locally on success instead of reloading the list.
        NetworkRepository.requestSelectionProductAction("del", teamId, productArr.supplier_id, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mView.removeProduct(productArr);
            }
        }, productArr.product_id);
    }

    @Override
    public void onEdit(final ShopProductArr productArr) {
        lastEditProduct = productArr;
        // Opens the category editor with the product's current tag array and request code 100,
        // which equals the fragment's REQUEST_TAG_EDIT.
        UiHelper.startTeamProductCategoryListByFragment(mFragment, teamId, productArr.supplier_id, productArr.tp_tag_arr, 100, true, productArr.product_id);
    }

    @Override
    public void onShare(final ShopProductArr productArr) {
        // Only the photo_arr and yl_desc fields are requested. A progress dialog is shown in
        // onBefore and dismissed in onAfter.
        NetworkRepository.requestSupplierProductDetailForShare("photo_arr,yl_desc", productArr.product_id, new BaseHttpCallBack<SupplierProductShare>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                if (mFragment != null)
                    LoadingDialogController.getInstance().showProgressDialog("", mFragment.getActivity());
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(SupplierProductShare share) {
                super.onResponse(share);
                // The fetched detail is attached to the row before the share repository is built
                // from that row.
                productArr.product = share.product;
                // The fragment may have detached while the request ran, so no dialog is created in
                // that case.
                if (mFragment == null || mFragment.getActivity() == null)
                    return;
                shareDialog = new ShareDialog(mFragment.getActivity());
                ShareShopProductPresenter shareProductPresenter = new ShareShopProductPresenter(shareDialog, new ShareProductRepository(productArr));
                shareDialog.setPresenter(shareProductPresenter);
                shareDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mFragment != null)
                    LoadingDialogController.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The fragment calls this from onStop, so an open share dialog is torn down whenever the
        // screen stops.
        if (shareDialog != null)
            shareDialog.onDestroy();
    }

    //查询供应商列表
    @Override
    public void requestSupplierList() {
        // Asks for up to 200 suppliers with status "success" starting at offset 0. The list
        // capacity is 201 to leave room for the leading entry.
        NetworkRepository.requestSuppliers(teamId, "success", 0, 200, new BaseHttpCallBack<SupplierListModle>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(SupplierListModle supplierListModle) {
                super.onResponse(supplierListModle);
                List<SupplierTagBean> supplierTagBeanList = new ArrayList<>(201);
                // Prepended so position 0 of the supplier tab is the same "all suppliers" entry
                // that the fragment's initTagSelector creates.
                supplierTagBeanList.add(new SupplierTagBean("全部供应商"));
                for (SupplierModle modle : supplierListModle.getList()) {
                    SupplierTagBean tagBean = new SupplierTagBean(modle.getSupplier_title());
                    tagBean.supplier_id = modle.getSupplier_id();
                    supplierTagBeanList.add(tagBean);
                }
                mView.setSupplierTags(supplierTagBeanList);
            }
        });
    }
}
