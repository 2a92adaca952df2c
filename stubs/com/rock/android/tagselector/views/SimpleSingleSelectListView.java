// Stand-in for Rock's TagSelectorView (not served by any registry): a single-choice list as a tab's drop-down;
// a click checks the row, puts its name on the tab when the tab asks for it, closes the tab and reports the row.
package com.rock.android.tagselector.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.interfaces.SelectorAdapter;
import com.rock.android.tagselector.model.DataBean;

import java.util.List;

@SuppressWarnings("unchecked")
public class SimpleSingleSelectListView extends ListView implements ITagSelector<DataBean> {
    private SelectorAdapter adapter;
    private ITagSelectorTabView tabView;
    private ITagSelector.OnItemClickListener listener;

    public SimpleSingleSelectListView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setBackgroundColor(Color.WHITE);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tabView != null) {
                    if (tabView.isChangeTagAfterClicked()) {
                        tabView.getTextView().setText(getDataByPosition(position).name);
                    }
                    tabView.close();
                }
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void setListAdapter(SelectorAdapter adapter) {
        this.adapter = adapter;
        setAdapter((ListAdapter) adapter);
    }

    @Override
    public void setData(List<DataBean> data) {
        adapter.setData(data);
        refresh();
    }

    @Override
    public void refresh() {
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public List<DataBean> getData() {
        return (List<DataBean>) adapter.getData();
    }

    @Override
    public String getCheckedName() {
        int checked = selectedPosition();
        return checked == INVALID_POSITION ? "" : getDataByPosition(checked).name;
    }

    @Override
    public void setOnItemClickListener(ITagSelector.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DataBean getDataByPosition(int position) {
        return getData().get(position);
    }

    @Override
    public int selectedPosition() {
        return getCheckedItemPosition();
    }

    @Override
    public int itemHeight() {
        return adapter.getItemHeight();
    }

    @Override
    public int getCount() {
        return ((ListAdapter) adapter).getCount();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setTabView(ITagSelectorTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public int getAnimHeight() {
        return itemHeight() * getCount();
    }
}
