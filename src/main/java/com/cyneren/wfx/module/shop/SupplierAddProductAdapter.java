/*
 * Extends the product list adapter with a per-row button that adds a product to a team or removes
 * it from the team. A tap sends an add or del request through ShopProductController and remembers
 * the product in lastSelectedProduct. The controller reports back to this adapter, and a response
 * with id 7500 flips that product's is_selected, refreshes the list and, after an add, opens the
 * team's product category screen. Only the most recently tapped product is tracked, so the flip
 * applies to it. When a fragment is set, screens are launched through it so their results go to
 * that fragment; otherwise they are launched from the activity.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.logic.UiHelper;

import java.util.List;

public class SupplierAddProductAdapter extends ProductListAdapter implements IDataResponse {
    public Product_Arr lastSelectedProduct;
    private String teamId;
    private boolean isSelected;
    protected ShopProductController controller;
    private Fragment fragment;
    public Product_Arr lastClickSelectedProduct;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(int id, String jsonData) {
        LoadingDialogController.getInstance().dismissProgressDialog();
        // Only response id 7500 updates state; any other success id just closes the progress
        // dialog.
        if (id == 7500) {
            if (lastSelectedProduct != null) {
                // Flips the stored state, so 1 becomes 0 with the "removed from team" toast and 0
                // becomes 1 with the "added to team" toast.
                int isSel = 0;
                if (lastSelectedProduct.is_selected == 1) {
                    isSel = 0;
                    ToastUtil.showMessage(mContext, "商品已从团队下架");
                } else {
                    isSel = 1;
                    ToastUtil.showMessage(mContext, "商品已上架至团队");
                }

                lastSelectedProduct.is_selected = isSel;
                notifyDataSetChanged();
                // Only a product that was just added opens the category list, with request code
                // 101 and the product's supplier and product ids.
                if (lastSelectedProduct.is_selected == 1) {
                    if (fragment != null) {
                        UiHelper.startTeamProductCategoryListByFragment(fragment, teamId, lastSelectedProduct.supplier_id, null, 101, true, lastSelectedProduct.product_id);
                    } else {
                        UiHelper.startTeamProductCategoryListByActivity(mContext, teamId, lastSelectedProduct.supplier_id, null, 101, true, lastSelectedProduct.product_id);
                    }
                }
            }
        }
    }

    @Override
    public void onResponseFail(String interfaceName, int rspCode, String rspMsg) {
        // On failure the server message is shown and is_selected is left unchanged, so the button
        // keeps its old icon.
        LoadingDialogController.getInstance().dismissProgressDialog();
        ToastUtil.showMessage(mContext, rspMsg);
    }

    @Override
    protected void onConvertViewClick(Product_Arr product) {
        // Records the tapped row before the base class handles the click, so callers can tell
        // which product a later result belongs to.
        lastClickSelectedProduct = product;
        super.onConvertViewClick(product);
    }

    @Override
    protected void startProductDetail(Product_Arr product) {
        // Opens the product detail for result with request code 100, using the product's own
        // team_id rather than the adapter's teamId.
        if (fragment != null) {
            UiHelper.startProductDetailForResult(fragment, product.team_id, true, product.product_id, 100);
        } else {
            UiHelper.startProductDetailForResult(mContext, product.team_id, true, product.product_id, 100);
        }
    }


    public SupplierAddProductAdapter(Activity context, String teamId) {
        this(context, null, teamId);
    }

    public SupplierAddProductAdapter(Activity context, List<Product_Arr> list, String teamId) {
        super(context, list);
        this.teamId = teamId;
        // The adapter is its own response listener, so results of controller requests arrive in
        // onResponseSuccess and onResponseFail.
        controller = new ShopProductController(this, context);
    }

    @Override
    protected void setRightBottomBtns(ViewHolder holder, final Product_Arr pr) {
        // The cast relies on getViewHolder below always creating AddProductViewHolder.
        AddProductViewHolder viewHolder = (AddProductViewHolder) holder;
        if (pr.is_selected == 1) {
            viewHolder.selectProductOrCancelBtn.setImageResource(R.drawable.icon_added_product);
        } else {
            viewHolder.selectProductOrCancelBtn.setImageResource(R.drawable.icon_add_product);
        }

        viewHolder.selectProductOrCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only products with has_auth equal to 1 may be toggled; others just get a toast
                // asking for the supplier's authorization.
                if (pr.has_auth == 1){
                    onSelectOrUnSelectedProduct(pr);
                }else{
                    ToastUtil.showMessage(mContext, "上架失败，请联系供应商获得商品授权");
                }
            }

        });
    }

    protected void onSelectOrUnSelectedProduct(Product_Arr pr) {
        // The action comes from the current state: a selected product (1) sends "del", and any
        // other value sends "add". lastSelectedProduct is set before the request so the response
        // handler knows which item to update.
        isSelected = pr.is_selected == 1;
        String action = isSelected ? "del" : "add";
        lastSelectedProduct = pr;
        controller.getSelectionAddOrDel(action, teamId, pr.supplier_id, pr.product_id);
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        ViewHolder holder = new AddProductViewHolder(convertView);
        return holder;
    }

    @Override
    protected int getConvertViewRes() {
        return R.layout.item_supplier_add_product;
    }


    /**
     * Adds the add or remove button, looked up by id in the item layout, to the base holder's
     * views.
     */
    class AddProductViewHolder extends ProductListAdapter.ViewHolder {

        private ImageButton selectProductOrCancelBtn;

        public AddProductViewHolder(View convertView) {
            super(convertView);
            selectProductOrCancelBtn = (ImageButton) convertView.findViewById(R.id.selectProductOrCancelBtn);
        }

    }
}
