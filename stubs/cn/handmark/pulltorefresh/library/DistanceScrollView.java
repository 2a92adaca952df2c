// Stand-in for the app's PullToRefresh fork (cn.handmark.pulltorefresh.library, not served): the ScrollView
// that PullToRefreshDistanceScrollView pulls.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DistanceScrollView extends ScrollView {

    public DistanceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
