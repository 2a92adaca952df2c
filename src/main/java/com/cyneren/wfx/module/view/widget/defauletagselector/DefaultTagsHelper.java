/*
 * Builds a Tags object whose selector is a single-select list view backed by a
 * ProductAllSortMenuAdapter, giving callers a ready-made sort menu tied to the given activity.
 */
package com.cyneren.wfx.module.view.widget.defauletagselector;

import android.app.Activity;

import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.SimpleSingleSelectListView;
import com.cyneren.wfx.module.view.widget.productallCategoryMenu.ProductAllSortMenuAdapter;

public class DefaultTagsHelper {

    public static Tags getDefaultTags(Activity activity) {
        Tags tags = new Tags();
        SimpleSingleSelectListView stlyeOneDemo2View = new SimpleSingleSelectListView(activity);
        stlyeOneDemo2View.setListAdapter(new ProductAllSortMenuAdapter(activity));
        tags.setSelector(stlyeOneDemo2View);
        return tags;
    }
}
