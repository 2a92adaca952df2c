/*
 * Hosts the pre-store product list: it sets its layout and places a PreStoreProductAllFragment
 * built from the supplier id and prestore id carried by the launching intent.
 */
package com.cyneren.wfx.module.product.prestore;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class PreStoreProductAllActivity extends BaseActivity{

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_pre_store_product_all;
    }

    @Override
    protected void initView() {
        super.initView();
        String supplierId=getIntent().getStringExtra("key_supplier_id");
        // Both fragment flags are passed as true, and a missing extra reaches the fragment as
        // null.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_pre_store_product_all, PreStoreProductAllFragment.newInstance(true,true,supplierId,getIntent().getStringExtra("prestore_id"))).commit();
    }
}
