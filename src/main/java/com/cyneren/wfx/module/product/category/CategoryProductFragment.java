/*
 * Fetches a category tab's product list page by page. request sends the adapter's current page and
 * a tag id chosen by getRequestTagId. The response reports the total count, replaces or extends
 * the rows, advances the page, and sets which pull directions remain.
 */
package com.cyneren.wfx.module.product.category;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

public class CategoryProductFragment extends BaseCategoryFragment {

    @Override
    public void request() {
        NetworkRepository.requestProductList("", shop_id, null, getRequestTagId(), "tag", null, null, mAdapter.getPage(), 0, new BaseHttpCallBack<CategoryProduct>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mListView.onRefreshComplete();
            }

            @Override
            public void onResponse(CategoryProduct response) {
                super.onResponse(response);
                if (mListener != null) {
                    mListener.getCount(response.getCount(), isCategory);
                }
                // Page zero means a first load or a pull-down, so the old rows are cleared first.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(response.getProduct_arr());
                mAdapter.pagePlusOne();
                mListView.onRefreshComplete();
                // Ten or more returned items keep pull-up enabled. Fewer, for example 7, leave
                // only pull-down, so no further page is requested.
                if (response.getProduct_arr().size() >= 10) {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }
    //  获取 后台 请求的 id
    private String getRequestTagId() {
        // For tag_id "12", tab 0 requests "12" and tab 1 requests "12_not".
        return isCategory ? bean.tag_id : bean.tag_id + "_not";
    }
}
