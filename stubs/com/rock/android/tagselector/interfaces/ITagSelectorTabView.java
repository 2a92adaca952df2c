// Stand-in for Rock's TagSelectorView (not served by any registry): a tab of TagSelectView.
package com.rock.android.tagselector.interfaces;

import android.widget.TextView;

public interface ITagSelectorTabView {
    ITagSelector getTagSelectorView();

    TextView getTextView();

    void close();

    boolean isChangeTagAfterClicked();
}
