// Stand-in for SwipeMenuListView (package swipelistview, a repackaged copy, not served): the buttons a row
// shows when swiped to the left.
package swipelistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
