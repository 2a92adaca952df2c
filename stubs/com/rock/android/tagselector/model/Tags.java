// Stand-in for Rock's TagSelectorView (not served by any registry): one tab, its entries and the selector showing them.
package com.rock.android.tagselector.model;

import com.rock.android.tagselector.interfaces.ITagSelector;

import java.util.List;

public class Tags {
    public List<? extends DataBean> tags;
    public boolean changeAfterClicked;
    public String defaultTag;
    public ITagSelector selector;

    public Tags setTags(List<? extends DataBean> tags) {
        this.tags = tags;
        return this;
    }

    public Tags setChangeAfterClicked(boolean changeAfterClicked) {
        this.changeAfterClicked = changeAfterClicked;
        return this;
    }

    public Tags setDefaultTag(String defaultTag) {
        this.defaultTag = defaultTag;
        return this;
    }

    public Tags setSelector(ITagSelector selector) {
        this.selector = selector;
        return this;
    }
}
