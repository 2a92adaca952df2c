/*
 * Adapter behind both lists of the category menu, giving one RadioButton row per ProductTagBase
 * that shows its name. A flag lets every row be narrowed to the width left of the child panel. It
 * also meets the tag selector's SelectorAdapter contract for replacing data and reporting row
 * height.
 */
package com.cyneren.wfx.module.view.widget.productallCategoryMenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.rock.android.tagselector.interfaces.SelectorAdapter;
import com.rock.android.tagselector.model.DataBean;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.ProductTagBase;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class ProductAllCategoryMenuAdapter extends ArrayListAdapter<ProductTagBase> implements SelectorAdapter {

    private boolean isShortText;

    public ProductAllCategoryMenuAdapter(Activity activity) {
        super(activity);
    }

    public ProductAllCategoryMenuAdapter(Activity activity, List<ProductTagBase> list) {
        super(activity, list);
    }

    /**
     * Rebinds all visible rows so the new width applies at once.
     */
    public void setShortText(boolean isShort) {
        this.isShortText = isShort;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the RadioButton once per row view, then reuses it through the view
        // tag on recycled rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_productall_category_menu, parent, false);
            holder = new ViewHolder();
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The width is set on every bind, in both branches, because recycled rows keep their
        // earlier params. Short width is JalvadorApplication.mWidth minus CHILD_WIDTH in pixels,
        // the space left of the child list.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.radioButton.getLayoutParams();
        if (isShortText) {
            lp.width = JalvadorApplication.mWidth - Utils.dip2px(mContext, ProductAllCategoryMenu.CHILD_WIDTH);
        } else {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        holder.radioButton.setText(mList.get(position).name);
        return convertView;
    }

    class ViewHolder {
        public RadioButton radioButton;
    }

    @Override
    public void setData(List<? extends DataBean> data) {
        if (mList != null) {
            mList.clear();
        }
        addAll((List<ProductTagBase>) data);

    }

    @Override
    public List<ProductTagBase> getData() {
        return mList;
    }

    @Override
    public int getItemHeight() {
        // A fixed value that the menu's itemHeight passes on; no dp conversion is applied here.
        return 50;
    }


}
