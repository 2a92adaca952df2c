/*
 * Base for the supplier list fragments: reads the team id from the fragment arguments during
 * initView, and gives subclasses a shared empty-view setup and an empty starting list.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.SupplierModle;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.module.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class SupplierBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    protected String teamId;

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        getBundle();
    }

    /**
     * Generic over the pull-to-refresh base so both the plain and the swipe list share one empty
     * view, with the given text and a fixed image.
     */
    protected <T extends PullToRefreshAdapterViewBase> void setEmptyView(T root, String text) {
        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), text, R.drawable.empty_person);
        root.setEmptyView(emptyView);
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        // Without arguments teamId stays null and is passed as is to the requests.
        if (bundle == null) {
            return;
        }
        teamId = bundle.getString("team_id");
    }


    /**
     * 初始数据（空列表）
     */
    protected List<SupplierModle> getTestData() {
        List<SupplierModle> list = new ArrayList<>();
        return list;
    }
}
