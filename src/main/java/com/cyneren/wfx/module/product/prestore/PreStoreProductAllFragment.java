/*
 * Narrows the shared product list to items bought through a prestore. The prestore id travels in
 * the fragment arguments, is read back in onCreate, and is sent with each product-list request.
 * requestAllProduct builds its query from the inherited filter state (tag, sort, page, title,
 * supplier). Its callback clears the adapter on page zero before handing the result to the
 * inherited parser. Rows use a nested adapter whose item click opens the order screen, and the
 * back action closes the host activity.
 */
package com.cyneren.wfx.module.product.prestore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.product.ProductListOrSearchBean;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.shop.ProductListAdapter;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

public class PreStoreProductAllFragment extends ProductAllFragment {
    private String prestoreId;

    /**
     * Reuses the parent's argument bundle with null as its third argument, then adds the prestore
     * id under the same key that onCreate reads back.
     */
    public static PreStoreProductAllFragment newInstance(boolean hasBar, boolean hasBack, String supplierId,String prestoreId) {
        PreStoreProductAllFragment fragment = new PreStoreProductAllFragment();
        Bundle bundle = ProductAllFragment.getProductAllBundle(hasBar, hasBack, null, supplierId);
        bundle.putString("prestore_id",prestoreId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept when the fragment is recreated, so the id is read from them
        // here rather than relying on a field set in newInstance.
        prestoreId=getArguments().getString("prestore_id");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Hidden after super.initView so the parent's own setup does not make it visible again.
        tv_bar_right_search.setVisibility(View.GONE);
    }

    @Override
    protected void onShowTitle() {
        tv_bar_title.setText("可购买商品");
    }

    @Override
    protected void requestAllProduct() {
        String tag_id_arr;
        // A non-empty tag is wrapped as a one-element JSON array, e.g. tag "12" becomes ["12"];
        // with no tag the bean's tag_id_arr is never assigned.
        if (!TextUtils.isEmpty(tag)) {
            String tagArr[] = {tag};
            JSONArray mArrayData = new JSONArray();
            mArrayData.put(tagArr[0]);
            tag_id_arr = mArrayData.toString();
        }else{
            tag_id_arr=null;
        }
        ProductListOrSearchBean productListBean = new ProductListOrSearchBean();
        productListBean.fromsource= "prestore";
        productListBean.order = getOrder();
        productListBean.orderItem = sortType;
        productListBean.page = mAdapter.getPage();
        productListBean.shop_id = PreferenceUtil.getInstance().getShopId();
        productListBean.supplier_id = supplier_id;
        if (tag_id_arr != null) {
            productListBean.tag_id_arr = tag_id_arr;
        }
        productListBean.prestore_id=prestoreId;
        // team_id is sent as an empty string rather than left unset.
        productListBean.team_id = "";
        productListBean.title = title;

        NetworkRepository.requestProductList(productListBean, new BaseHttpCallBack<OnsaleResult>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Both the error and success callbacks call refreshDone, so a failed request
                // finishes the refresh cycle the same way a successful one does.
                refreshDone();
            }

            @Override
            public void onResponse(OnsaleResult result) {
                super.onResponse(result);
                refreshDone();
                // Page zero is a fresh load, so old rows are dropped before the result is parsed;
                // for any later page the existing rows are kept.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                onParsedStringData(result);
            }
        });
    }

    @Override
    protected ProductListAdapter initAdapter() {
        return new PreStoreProductAdapter(getActivity());
    }

    /**
     * Keeps ProductListAdapter's rendering and changes only the row click, which opens the order
     * screen for the product with an empty second argument.
     */
    class PreStoreProductAdapter extends ProductListAdapter{

        public PreStoreProductAdapter(Activity context) {
            super(context);
        }

        public PreStoreProductAdapter(Activity context, List<Product_Arr> datas) {
            super(context, datas);
        }

        @Override
        protected void onConvertViewClick(Product_Arr product_arr) {
            UiHelper.startOrderMainActivity(getActivity(), product_arr.product_id, "");
        }
    }

    @Override
    protected void onTvBackClick() {
        // Back closes the hosting activity outright instead of popping a fragment back stack.
        getActivity().finish();
    }
}
