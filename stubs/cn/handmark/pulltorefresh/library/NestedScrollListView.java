// Stand-in for the app's PullToRefresh fork (cn.handmark.pulltorefresh.library, not served): the list that
// PullToRefreshListView pulls, taking part in nested scrolling (e.g. under an AppBarLayout).
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NestedScrollListView extends ListView {

    public NestedScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
