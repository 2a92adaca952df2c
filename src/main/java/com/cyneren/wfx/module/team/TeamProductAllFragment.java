/*
 * Team version of the product catalogue built on ProductAllFragment. Products are requested with
 * the team id, the "team" scope, the shop id, a page offset and the selected sort. The sort menu
 * offers two labels mapped to sort fields, and tag categories from the team endpoint are appended
 * to the first selector tab. With search enabled, a search header is added and the list snaps to
 * or past it when scrolling stops. After the first page loads or fails, the list jumps to position
 * 2 when search is hidden.
 */
package com.cyneren.wfx.module.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.model.DataBean;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ProductAllTag;
import com.cyneren.wfx.bean.product.ProductTagBase;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.product.ProductAllFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TeamProductAllFragment extends ProductAllFragment implements View.OnClickListener {

    //首部下拉框的距离浮动阈值
    private int threshold = 0;
    //首部下拉框高度
    private int firstHeaderHeight = 0;

    public static TeamProductAllFragment newInstance(boolean isShowSearch, boolean is_supplier, String supplier_id, String teamId) {
        TeamProductAllFragment mFragment = new TeamProductAllFragment();
        Bundle bundle = ProductAllFragment.getProductAllBundle(isShowSearch, is_supplier, supplier_id, teamId);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void requestAllProduct() {
        // A selected tag is sent as a one-element array; with no tag, null is sent.
        String tags[] = null;
        if (!TextUtils.isEmpty(tag)) {
            tags = new String[1];
            tags[0] = tag;
        }
        String b_id = PreferenceUtil.getInstance().getShopId();
        // The offset is the page index times 10, so page 2 requests from offset 20.
        controller.getProductList(mAdapter.getPage() * 10, sortType, getOrder(), supplier_id, b_id, title, teamId, "team", null, tags, false);
    }

    @Override
    protected List<DataBean> getSortList() {
        List<DataBean> sortList = new ArrayList<>();
        // These labels are matched by their text in onSelectChangeSort, so a label must be changed
        // in both places.
        sortList.add(new DataBean("默认排序"));
        sortList.add(new DataBean("按上架时间"));
        return sortList;
    }

    @Override
    protected void onSelectChangeSort(int position, int currentTab) {
        // The tapped item's name is read from the current tab's data and used to choose the sort
        // field.
        String text = ((DataBean) tagSelectView.getTabView(currentTab).getTagSelectorView().getData().get(position)).name;
        switch (text) {
            case "按上架时间":
                // Upload time sorts by created_at, while the default sort sends an empty field.
                // Both pass true to onChangeSort.
                onChangeSort(true, "created_at");
                break;
            case "默认排序":
                onChangeSort(true, "");
                break;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Both branches request tags; only the search branch adds a header and snap scrolling.
        if (!isShowSearch) {
            requestAllTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View headerView = inflater.inflate(R.layout.layout_search_bar, null);
            mPullRefreshListView.getRefreshableView().addHeaderView(headerView);
            final View finalSearchLayout = headerView;
            // The header height is known only after layout, so it is measured on the first layout
            // pass and the listener is then removed. A 120px header gives a threshold of 60.
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    firstHeaderHeight = finalSearchLayout.getHeight();
                    threshold = firstHeaderHeight / 2;
                    finalSearchLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Snapping happens only when scrolling stops and the first visible position is
                    // 1.
                    if (OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                        if (((ListView) mPullRefreshListView.getRefreshableView()).getFirstVisiblePosition() == 1) {
                            View firstChild = ((ListView) mPullRefreshListView.getRefreshableView()).getChildAt(1);
                            if (null != firstChild) {
                                // With a 120px header, a child top of 40 selects 2 and scrolls
                                // past the header, while 90 selects 1 and shows it fully. At 120
                                // or more, nothing changes.
                                if (firstChild.getTop() >= 0 && firstChild.getTop() <= threshold) {
                                    ((ListView) mPullRefreshListView.getRefreshableView()).setSelection(2);
                                }
                                if (firstChild.getTop() > threshold && firstChild.getTop() < firstHeaderHeight) {
                                    ((ListView) mPullRefreshListView.getRefreshableView()).setSelection(1);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            // The search input is found through the fragment root view after the header has been
            // added to the list.
            searchLayout = view.findViewById(R.id.layout_search_input);
            searchLayout.setOnClickListener(this);
            requestAllTag();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search_input:
                onSearchClick();
                break;
        }
    }

    @Override
    protected void requestAllTag() {
        // The loading dialog is shown before the request, and onAfter dismisses it whatever the
        // outcome.
        NetworkRepository.requestTeamProductCateAsProductAllTag(teamId, new BaseHttpCallBack<ProductAllTag>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                disMissLoadingDiaLog();
            }

            @Override
            public void onError(Call call, Exception e) {
                // Errors get only the base handling; the tag tab keeps its current entries.
                super.onError(call, e);

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(ProductAllTag model) {
                super.onResponse(model);
                // Each ProductTagBase is copied field by field into a new ProductAllTag for the
                // selector.
                List<ProductAllTag> mList = new ArrayList<>();
                for (ProductTagBase item : model.tags) {
                    ProductAllTag pb = new ProductAllTag();
                    pb.name = item.name;
                    pb.category_id = item.category_id;
                    pb.position = item.position;
                    pb.tag_id = item.tag_id;
                    mList.add(pb);
                }
                ITagSelector tagSelector = tagSelectView.getTabView(0).getTagSelectorView();
                ((List) tagSelector.getData()).addAll(mList);
                // The selector is redrawn after its data list has been changed in place.
                tagSelector.refresh();
            }

        });
    }

    protected void onSearchClick() {
        // The team search screen opens with the supplier and team ids.
        UiHelper.startTeamProductSearchResultActivity(getActivity(), supplier_id, teamId);

    }

    /**
     * 在添加数据成功之后立即执行
     */
    @Override
    protected void afterAddData() {
        super.afterAddData();
        // Only the first page triggers the jump. Posting the runnable delays it until the list has
        // handled the new data.
        if (mAdapter.getPage() == 0) {
            mPullRefreshListView.getRefreshableView().post(setSelectionRunn);
        }
    }

    @Override
    public void onResponseFail(String msg, int requestCode, String resultInfo) {
        super.onResponseFail(msg, requestCode, resultInfo);
        // The same jump runs when the first load fails, so the initial position is set either way.
        if (mAdapter.getPage() == 0) {
            mPullRefreshListView.getRefreshableView().post(setSelectionRunn);
        }
    }

    private Runnable setSelectionRunn = new Runnable() {
        @Override
        public void run() {
            // The jump to position 2 happens only when search is hidden.
            if (!isShowSearch) {
                ((ListView) mPullRefreshListView.getRefreshableView()).setSelection(2);

            }
        }
    };
}
