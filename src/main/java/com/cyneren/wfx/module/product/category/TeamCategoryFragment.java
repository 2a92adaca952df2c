/*
 * Loads pages of team products filtered by the bean's tag, either inside the tag or outside it
 * depending on isCategory, into a pull-to-refresh list. Each response reports its total to the
 * listener, which lets the host activity update the tab badge.
 */
package com.cyneren.wfx.module.product.category;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.alibaba.fastjson.JSONArray;
import com.cyneren.wfx.bean.product.ProductListOrSearchBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

public class TeamCategoryFragment extends BaseCategoryFragment {

    @Override
    public void request() { //服务器请求用到
        NetworkRepository.requestProductList(getProductListOrSearchBean(), new BaseHttpCallBack<CategoryProduct>() {

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mListView.onRefreshComplete();
            }

            @Override
            public void onResponse(CategoryProduct response) {
                super.onResponse(response);
                if (mListener != null)
                    mListener.getCount(response.getCount(), isCategory);
                // Page 0 means a fresh load, so old rows are cleared before adding; the page
                // counter moves forward after every successful response.
                if (mAdapter.getPage() == 0)
                    mAdapter.clear();
                mAdapter.addAll(response.getProduct_arr());
                mAdapter.pagePlusOne();
                mListView.onRefreshComplete();
                // A page of 10 or more rows enables pulling from the end to load more, while a
                // shorter page is taken as the last one and leaves only pull-down refresh.
                if (response.getProduct_arr().size() >= 10) {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }

    //团队分类下的分类
    private ProductListOrSearchBean getProductListOrSearchBean() {
        ProductListOrSearchBean productListOrSearchBean = new ProductListOrSearchBean();
        productListOrSearchBean.shop_id = shop_id;
        productListOrSearchBean.fromsource = "team";
        productListOrSearchBean.team_id = bean.team_id;
        productListOrSearchBean.page = mAdapter.getPage();
        JSONArray jsonArray = new JSONArray();
        // A one-element JSON array of the tag id, sent as an include filter when isCategory is
        // true and as an exclude filter otherwise.
        jsonArray.add(bean.tag_id);
        if (isCategory)
            productListOrSearchBean.tp_tag_id_arr = jsonArray.toJSONString();
        else
            productListOrSearchBean.tp_tag_id_arr_not = jsonArray.toJSONString();
        return productListOrSearchBean;
    }

}
