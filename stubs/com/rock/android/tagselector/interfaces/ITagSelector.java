// Stand-in for Rock's TagSelectorView (not served by any registry): the drop-down view of a tab (a View).
package com.rock.android.tagselector.interfaces;

import java.util.List;

public interface ITagSelector<T> {
    void setData(List<T> data);

    void refresh();

    List<T> getData();

    String getCheckedName();

    void setOnItemClickListener(OnItemClickListener listener);

    T getDataByPosition(int position);

    int selectedPosition();

    int itemHeight();

    int getCount();

    void show();

    void hide();

    void setTabView(ITagSelectorTabView tabView);

    void setListAdapter(SelectorAdapter adapter);

    /** Height in dp the drop-down slides in from. */
    int getAnimHeight();

    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
