/*
 * Runs the parent's paged product search but sends scope "team" in place of "supplier".
 */
package com.cyneren.wfx.module.search;

import com.jalvador.comm.PreferenceUtil;

public class TeamProductSearchResultActivity extends SearchResultActivity {

    /**
     * Adds nothing to the parent's view setup.
     */
    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void requestSearch(boolean showDialog) {
        controller.getProductList(offset, item, order, supplier_id, PreferenceUtil.getInstance().getShopId(), title, teamId, "team", null, null, showDialog);
    }
}
