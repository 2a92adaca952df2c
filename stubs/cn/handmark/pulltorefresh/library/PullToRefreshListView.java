// Stand-in for the app's PullToRefresh fork (cn.handmark.pulltorefresh.library, not served): a pullable
// NestedScrollListView.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new NestedScrollListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }
}
