package com.cyneren.wfx.module.enterprise.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

/**
 * The home page's feature grid: icon, name and, when set, a label badge per feature.
 */
public class HomePageGridViewAdapter extends BaseAdapter {
    protected Activity mContext;
    protected List<EntHome.Features> mList;

    public HomePageGridViewAdapter(Activity context, List<EntHome.Features> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feature_grid, parent, false);
        }
        EntHome.Features features = mList.get(position);
        ((SimpleDraweeView) convertView.findViewById(R.id.iv_feature_icon)).setImageURI(Utils.parseStr2Uri(features.img));
        ((TextView) convertView.findViewById(R.id.tv_feature_name)).setText(features.name);
        TextView label = (TextView) convertView.findViewById(R.id.tv_feature_label);
        label.setText(features.label);
        label.setVisibility(TextUtils.isEmpty(features.label) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
