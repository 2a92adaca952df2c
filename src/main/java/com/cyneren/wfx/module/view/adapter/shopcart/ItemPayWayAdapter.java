package com.cyneren.wfx.module.view.adapter.shopcart;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyneren.wfx.R;

import java.util.List;

/**
 * The order modes of the bottom sheet, one centred label per row.
 */
public class ItemPayWayAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public ItemPayWayAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_reason, parent, false);
            convertView.findViewById(R.id.iv_report_checked).setVisibility(View.GONE);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_report_name);
        name.setGravity(Gravity.CENTER);
        name.setText(list.get(position));
        return convertView;
    }
}
