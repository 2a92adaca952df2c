// Stand-in for the app's PullToRefresh fork (cn.handmark.pulltorefresh.library, not served): a pullable
// FrameLayout; children given in the layout go into it. With nested scrolling on (content in a
// CoordinatorLayout) a pull starts only while the app bar is fully expanded (vertical offset 0).
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PullToRefreshFrameLayout extends PullToRefreshBase<FrameLayout> {

    private boolean mNestedScroll;
    private int mVerticalOffset;

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
        return new FrameLayout(context);
    }

    public void setNestedScroll(boolean nestedScroll) {
        mNestedScroll = nestedScroll;
    }

    public void setVerticalOffset(int verticalOffset) {
        mVerticalOffset = verticalOffset;
    }

    @Override
    protected boolean isReadyForPullStart() {
        if (!isEnabled()) {
            return false;
        }
        if (mNestedScroll) {
            return mVerticalOffset == 0;
        }
        FrameLayout content = getRefreshableView();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }
}
