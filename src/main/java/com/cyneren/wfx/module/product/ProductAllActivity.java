/*
 * Shows either the product list of one supplier or a product selection list for a team, chosen by
 * the MODE extra, which defaults to MODE_PRODUCTS. The supplier_id and key_team_id extras are read
 * from the launching intent and passed into the chosen fragment.
 */
package com.cyneren.wfx.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.team.SupplierSelectProductFragment;

public class ProductAllActivity extends BaseActivity {

    public static final String PRICE = "price";
    public static final String SELL_COUNT = "sell_count";
    public static final String CREATED_AT = "created_at";

    /**
     * Intent extra key for choosing between MODE_PRODUCTS and MODE_SELECT_PRODUCTS.
     */
    public static final String MODE = "mode";
    public static final int MODE_PRODUCTS = 1;
    public static final int MODE_SELECT_PRODUCTS = 2;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_productall_withfragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String supplier_id = getIntent().getStringExtra("supplier_id");
        String keyTeamId = getIntent().getStringExtra("key_team_id");

        int mode = getIntent().getIntExtra(MODE, MODE_PRODUCTS);
        Fragment fragment = null;
        if (mode == MODE_PRODUCTS) {
            // Product mode shows the title bar, hides the cart entry and uses an empty search
            // keyword.
            fragment = ProductAllFragment.newInstance(true, false, "", supplier_id);
        } else if(mode == MODE_SELECT_PRODUCTS){
            // Selection mode passes the team id in the position that product mode uses for the
            // search keyword.
            fragment = SupplierSelectProductFragment.newInstance(true, false, keyTeamId, supplier_id);
        }
        transaction.replace(R.id.productAllLayout, fragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
