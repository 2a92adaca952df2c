/*
 * Shows the editable SKU list of one product inside the forward screen. The host must call
 * setProductBean before the fragment reaches onActivityCreated, where the product's SKU list is
 * handed to a MultipleSkuView. The host then calls checkAllPrice and getSkuBeanList when
 * submitting, and passes keyboard show and hide events in. If no product was set, the view field
 * stays null and the list stays empty.
 */
package com.cyneren.wfx.module.product;

import android.os.Bundle;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.module.view.widget.MultipleSkuView;

import java.util.ArrayList;
import java.util.List;

public class MultipleTmpProductFragment extends BaseTmpProductFragment {

    private MultipleSkuView proMulitiItemView;
    private ProductBean productBean;

    @Override protected int getChildFragmentLayout() {
        return R.layout.fragment_create_multi;
    }

    private List<SkuBean> skuBeanList = new ArrayList<>();

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (null == productBean) return;

        // The fragment keeps the same list it gives to the view, so getSkuBeanList returns the
        // list that setData received.
        skuBeanList = productBean.getSku_arr();

        proMulitiItemView = (MultipleSkuView) rootView.findViewById(R.id.v_promuliti);
        proMulitiItemView.setData(skuBeanList);
    }

    /**
     * 外部调用方法 检查规格的价格
     */
    public boolean checkAllPrice() {

        // Delegates to the view; CreateForwardActivity treats a true result as a reason to stop
        // the submission.
        return proMulitiItemView.checkAllPrice();

    }

    /**
     * 返回规格列表
     */
    public List<SkuBean> getSkuBeanList() {
        return skuBeanList;
    }

    /**
     * 外部键盘操作回调
     */
    @Override public void onShowKeyBoard() {
        if(proMulitiItemView != null){
            proMulitiItemView.setShowKeyBoard(true);
        }
    }

    @Override public void onHideKeyBoard() {

        if(proMulitiItemView != null){
            // Hiding the keyboard re-checks the prices before the view leaves keyboard mode.
            proMulitiItemView.checkPrice();
            proMulitiItemView.setShowKeyBoard(false);
        }
    }

    /**
     * 给予传递商品
     */
    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;

    }
}
