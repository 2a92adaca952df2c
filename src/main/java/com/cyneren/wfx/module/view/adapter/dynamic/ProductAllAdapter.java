/*
 * Sends taps on product rows to other screens and passes along the team id stored in the adapter.
 * Row and image taps always open product detail. Share and cart taps go ahead only if the
 * inherited b_status passes bshop() and the parent's hasQuantity check also passes.
 */
package com.cyneren.wfx.module.view.adapter.dynamic;

import android.app.Activity;
import android.text.TextUtils;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;

public class ProductAllAdapter extends ProductListAdapter {
    private ShareDialog shareDialog;
    /**
     * Stays null after the one-argument constructor until setTeamId is called, and is passed
     * unchanged to every screen this adapter starts.
     */
    private String teamId;

    public ProductAllAdapter(Activity context) {
        super(context);
    }

    public ProductAllAdapter(Activity context, String teamId) {
        super(context);
        this.teamId = teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    protected void onConvertViewClick(Product_Arr item) {
        UiHelper.startProductDetail(mContext, teamId, item.product_id);
    }

    @Override
    protected void onProductImgClick(Product_Arr item) {
        UiHelper.startProductDetail(mContext, teamId, item.product_id);
    }

    @Override
    protected void onShareClick(Product_Arr item) {
        // Both checks must pass before the forward screen opens. Because of short-circuit
        // evaluation, hasQuantity is skipped when bshop() already shows a toast and returns false.
        if (bshop() && hasQuantity(item))
            UiHelper.startCreateForwardActivity(mContext, item.product_id, teamId);
    }

    @Override
    protected void onShopCartClick(Product_Arr item) {
        if (bshop() && hasQuantity(item))
            UiHelper.startOrderMainActivity(mContext, item.product_id, teamId);
    }


    /**
     * Returns true when b_status is empty or "success". For "forbid", "apply" or "cancel" it shows
     * a matching toast and returns false.
     */
    private boolean bshop() {
        if (TextUtils.isEmpty(b_status)) {
            return true;
        } else if (b_status.equals("forbid")) {//供应商取消分销
            ToastUtil.showMessage(mContext, "您的分销合作已被取消 请联系供应商");
            return false;
        } else if (b_status.equals("apply")) {//正在审核
            ToastUtil.showMessage(mContext, "您的分销合作正在审核");
            return false;
        } else if (b_status.equals("cancel")) {//取消分销
            ToastUtil.showMessage(mContext, "您已取消该供应商的分销合作");
            return false;
        } else if (b_status.equals("success")) {//成功

            return true;
        }

        // Any other status value ends up here and blocks the action without showing a message.
        return false;

    }
}
