/*
 * Builds the product picker screen for group buys. It creates the list fragment, wires it to a new
 * presenter that uses a ShopProductListRepository and the current shop id, and puts the fragment
 * into contentLayout.
 */
package com.cyneren.wfx.module.groupCombination;

import android.content.Intent;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.groupCombination.fragments.GroupCombinationSelectProductFragment;
import com.cyneren.wfx.module.shop.ShopProduct.productlist.ShopProductListRepository;

public class GroupCombinationSelectProductActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择商品");
        GroupCombinationSelectProductFragment groupCombinationSelectProductFragment = new GroupCombinationSelectProductFragment();
        ShopProductListRepository shopProductListRepository = new ShopProductListRepository();
        // the presenter attaches itself to the fragment
        new GroupCombinationSelectProductPresenter(groupCombinationSelectProductFragment, shopProductListRepository, PreferenceUtil.getInstance().getShopId());
        // The presenter is created before the commit, so the fragment already holds it through
        // setPresenter when the transaction runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, groupCombinationSelectProductFragment).commit();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_group_combination_select_product;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
