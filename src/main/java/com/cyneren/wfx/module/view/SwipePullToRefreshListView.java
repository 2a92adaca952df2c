package com.cyneren.wfx.module.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import swipelistview.SwipeMenuListView;

/**
 * Pull-to-refresh list whose rows open a swipe menu.
 */
public class SwipePullToRefreshListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public SwipePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are passed on so the inner list takes the XML attributes too.
        SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
        // The inner list gets the standard list id, so lookups of android.R.id.list find it.
        listView.setId(android.R.id.list);
        return listView;
    }
}
