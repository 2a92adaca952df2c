// Stand-in for the app's own addition to Android-PullToRefresh (the served apklib has no RecyclerView
// variant): a pullable RecyclerView with an empty view that callers show and hide. Unlike the served 2.1.1,
// setRefreshing() also calls the refresh listener, as its callers expect for their first load.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

@SuppressWarnings("unchecked")
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    private View mEmptyView;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(NO_ID);
        return recyclerView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    @Override
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        if (getState() != State.MANUAL_REFRESHING) {
            return;
        }
        // The served base keeps its listeners private and calls them only when a pull is released.
        try {
            Field single = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            Field both = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            single.setAccessible(true);
            both.setAccessible(true);
            OnRefreshListener<RecyclerView> listener = (OnRefreshListener<RecyclerView>) single.get(this);
            OnRefreshListener2<RecyclerView> listener2 = (OnRefreshListener2<RecyclerView>) both.get(this);
            if (listener != null) {
                listener.onRefresh(this);
            } else if (listener2 != null && getCurrentMode() == Mode.PULL_FROM_END) {
                listener2.onPullUpToRefresh(this);
            } else if (listener2 != null) {
                listener2.onPullDownToRefresh(this);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getRefreshableView().setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /** Laid over the list; callers switch its visibility by the adapter's item count. */
    public void setEmptyView(View emptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (mEmptyView != null) {
            wrapper.removeView(mEmptyView);
        }
        if (emptyView != null) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            wrapper.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mEmptyView = emptyView;
    }
}
