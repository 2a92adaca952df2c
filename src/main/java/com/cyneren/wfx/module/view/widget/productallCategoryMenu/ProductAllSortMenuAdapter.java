package com.cyneren.wfx.module.view.widget.productallCategoryMenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.rock.android.tagselector.interfaces.SelectorAdapter;
import com.rock.android.tagselector.model.DataBean;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

/**
 * Rows of a single-choice drop-down (sort orders, suppliers, categories), one per entry name,
 * in the row style of the category menu.
 */
public class ProductAllSortMenuAdapter extends ArrayListAdapter<DataBean> implements SelectorAdapter {

    public ProductAllSortMenuAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused and only its text is replaced.
            convertView = mInflater.inflate(R.layout.item_productall_category_menu, parent, false);
        }
        ((RadioButton) convertView.findViewById(R.id.radioButton)).setText(mList.get(position).name);
        return convertView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setData(List<? extends DataBean> data) {
        mList.clear();
        // Passing null empties the list.
        if (data != null) mList.addAll((List<DataBean>) data);
        notifyDataSetChanged();
    }

    @Override
    public List<DataBean> getData() {
        // Returns the adapter's own list, not a copy; changes show after notifyDataSetChanged.
        return mList;
    }

    @Override
    public int getItemHeight() {
        // Every row gets the same height.
        return 50;
    }
}
