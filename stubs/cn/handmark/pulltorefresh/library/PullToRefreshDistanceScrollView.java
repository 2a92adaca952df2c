// Stand-in for the app's PullToRefresh fork (cn.handmark.pulltorefresh.library, not served): a pullable
// DistanceScrollView; children given in the layout go into it.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshDistanceScrollView extends PullToRefreshBase<DistanceScrollView> {

    public PullToRefreshDistanceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DistanceScrollView createRefreshableView(Context context, AttributeSet attrs) {
        DistanceScrollView scrollView = new DistanceScrollView(context, attrs);
        scrollView.setId(NO_ID);
        return scrollView;
    }
}
