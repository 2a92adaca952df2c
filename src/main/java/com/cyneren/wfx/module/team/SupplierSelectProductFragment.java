/*
 * Product list used for team product selection, reusing ProductAllFragment's loading and paging.
 * It swaps in a SupplierAddProductAdapter and requests products with the "product_selection" flag
 * and an optional tag filter. It keeps the last clicked product's selected state in step with
 * ProductSelectEvent messages from EventBus.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ProductSelectJsData;
import com.cyneren.wfx.comm.event.ProductSelectEvent;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.shop.SupplierAddProductAdapter;

import org.greenrobot.eventbus.Subscribe;

public class SupplierSelectProductFragment extends ProductAllFragment {
    public static final int REQUEST_PRODUCT_DETAIL = 100;
    public static final int REQUEST_TAG_EDIT = 101;

    public static SupplierSelectProductFragment newInstance(boolean isSupplierProduct, boolean sub_shop_flag, String supplier_id, String teamId) {
        SupplierSelectProductFragment supplierProductFragment = new SupplierSelectProductFragment();
        // The four values are packed with the parent's own bundle helper, so this fragment's
        // arguments have the same layout as a plain ProductAllFragment's.
        supplierProductFragment.setArguments(ProductAllFragment.getProductAllBundle(isSupplierProduct, sub_shop_flag, supplier_id, teamId));
        return supplierProductFragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.layout_shop_cart_txt).setVisibility(View.GONE);
        tv_bar_title.setText("团队选品");
    }

    @Override
    protected void requestAllProduct() {
        mPullRefreshListView.setVisibility(View.VISIBLE);
        String[] allTags = null;

        // The tag filter is a one-element array when tag is non-empty, and null otherwise, which
        // means no tag filter.
        if(!TextUtils.isEmpty(tag)) {
            allTags = new String[1];
            allTags[0] = tag;
        }

        // The offset is page times 10. For example, page 2 starts at item 20.
        controller.getProductList(mAdapter.getPage() * 10, sortType,
                getOrder(), supplier_id, PreferenceUtil.getInstance().getShopId(),
                title, teamId, "product_selection", null, allTags, true);
    }

    @Override
    protected ProductListAdapter initAdapter() {
        // The adapter gets teamId and a reference to this fragment.
        SupplierAddProductAdapter adapter = new SupplierAddProductAdapter(getActivity(), teamId);
        adapter.setFragment(SupplierSelectProductFragment.this);
        return adapter;
    }

    @Override
    protected void onSearchTitleClick() {
        UiHelper.startProductSelectionSearchResult(getActivity(), teamId, supplier_id, "");
    }


    @Subscribe
    public void onEventMainThread(ProductSelectEvent event) {
        ProductSelectJsData productSelectJsData = event.productSelectJsData;
        // This cast depends on initAdapter always returning a SupplierAddProductAdapter.
        SupplierAddProductAdapter adapter = (SupplierAddProductAdapter) mAdapter;
        // Only the product the adapter recorded as last clicked is updated. The list is redrawn
        // only when the state really changes: if it is already 1 and the event also says 1,
        // nothing happens.
        if (adapter.lastClickSelectedProduct != null &&
                adapter.lastClickSelectedProduct.is_selected != productSelectJsData.state) {
            adapter.lastClickSelectedProduct.is_selected = productSelectJsData.state;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
