/*
 * Reuses the shop product list adapter for team products and overrides two texts.
 */
package com.cyneren.wfx.module.team.teamProductManage;

import android.app.Activity;
import android.view.ViewGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListAdapter;

import java.util.List;

public class TeamProductManageListAdapter extends ShopProductListAdapter {

    public TeamProductManageListAdapter(Activity context, List<ShopProductArr> data, ViewGroup contentView) {
        super(context, data, contentView);
    }

    public TeamProductManageListAdapter(Activity context, ViewGroup contentView) {
        super(context, contentView);
    }

    @Override
    protected String getRetailPriceText(ShopProductArr data) {
        // The price text is the currency resource string followed by retail_price, for example the
        // symbol then 12.5.
        return mContext.getString(R.string.rmb) + data.retail_price;
    }

    @Override
    protected String getEditTextContent() {
        // getEditTextContent returns "分类", in line with the presenter's onEdit opening the
        // category editor.
        return "分类";
    }
}
