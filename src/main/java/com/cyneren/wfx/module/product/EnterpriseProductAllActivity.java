/*
 * Hosts a product list fragment for the supplier stored in preferences, with the title bar shown,
 * the cart entry hidden and an empty search keyword.
 */
package com.cyneren.wfx.module.product;

import android.os.Bundle;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class EnterpriseProductAllActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_enterprise_product_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enterprise_product_all);
    }

    @Override
    protected void initView() {
        super.initView();

        // The arguments are title bar on, cart entry off, an empty keyword, and the supplier id
        // from PreferenceUtil.
        EnterpriseProductAllFragment fragment = EnterpriseProductAllFragment.newInstance(true,
            false, "", PreferenceUtil.getInstance().getSupplierId());
        getSupportFragmentManager().beginTransaction().replace(R.id.rootLayout,
            fragment).commitAllowingStateLoss();
    }
}
