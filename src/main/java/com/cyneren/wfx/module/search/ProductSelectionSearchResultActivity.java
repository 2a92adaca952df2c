/*
 * Searches products for selection using the "product_selection" list type and shows the results in
 * SupplierAddProductAdapter. When the detail page returns under request code 101 with RESULT_OK,
 * the adapter's last selected product is marked selected and the list is redrawn.
 */
package com.cyneren.wfx.module.search;

import android.app.Activity;
import android.content.Intent;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.module.shop.SupplierAddProductAdapter;

public class ProductSelectionSearchResultActivity extends SearchResultActivity {

    @Override
    protected void initAdapter() {
        mAdapter = new SupplierAddProductAdapter(this, teamId);
    }

    @Override
    protected void requestSearch(boolean needDialog) {
        controller.getProductList(offset, item, order, supplier_id, PreferenceUtil.getInstance().getShopId(), title, teamId,"product_selection",null,null,needDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // returning from the product detail page
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // The cast holds because initAdapter here always assigns a
                    // SupplierAddProductAdapter.
                    SupplierAddProductAdapter adapter = (SupplierAddProductAdapter) mAdapter;
                    if (adapter.lastSelectedProduct != null) {
                        // Marks the product locally as selected, with no reload, then
                        // notifyDataSetChanged redraws its row.
                        adapter.lastSelectedProduct.is_selected = 1;
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
