// Stand-in for the app's PullToRefresh fork (cn.handmark.pulltorefresh.library, not served): a pullable list
// with an empty view that the fork can switch off while the first page loads.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    private View mEmptyView;

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Shown over the list while its adapter is empty. */
    public void setEmptyView(View emptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (mEmptyView != null) {
            wrapper.removeView(mEmptyView);
        }
        if (emptyView != null) {
            emptyView.setClickable(true);
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            wrapper.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mEmptyView = emptyView;
        getRefreshableView().setEmptyView(emptyView);
    }

    /** false keeps the empty view hidden even while the list is empty (e.g. before the first page). */
    public void setEmptyViewVisibility(boolean show) {
        if (mEmptyView == null) {
            return;
        }
        if (show) {
            getRefreshableView().setEmptyView(mEmptyView);
        } else {
            getRefreshableView().setEmptyView(null);
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
