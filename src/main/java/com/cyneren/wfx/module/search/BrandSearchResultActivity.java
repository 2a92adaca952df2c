/*
 * Runs the shared product-list search limited to one special. It reads special_id from the intent
 * and passes "special" with that id as the list type to getProductList.
 */
package com.cyneren.wfx.module.search;

import com.jalvador.comm.PreferenceUtil;

public class BrandSearchResultActivity extends SearchResultActivity {

    private String special_id;

    @Override
    protected void initIntentParams() {
        super.initIntentParams();
        // Read after super so the base intent parameters are already set.
        special_id = getIntent().getStringExtra("special_id");
    }

    @Override
    protected void requestSearch(boolean needDialog) {
        controller.getProductList(offset, item, order, supplier_id, PreferenceUtil.getInstance().getShopId(), title, teamId,"special",special_id,null,null,needDialog);
    }
}
