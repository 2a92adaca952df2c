// Stand-in for Rock's TagSelectorView (not served by any registry): the list adapter of a selector
// (implemented by ListAdapter subclasses).
package com.rock.android.tagselector.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.rock.android.tagselector.model.DataBean;

import java.util.List;

public interface SelectorAdapter {
    void setData(List<? extends DataBean> data);

    List<? extends DataBean> getData();

    /** Row height in dp. */
    int getItemHeight();

    View getView(int position, View convertView, ViewGroup parent);
}
