// Stand-in for SwipeMenuListView (package swipelistview, a repackaged copy, not served): fills each row's menu.
package swipelistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
