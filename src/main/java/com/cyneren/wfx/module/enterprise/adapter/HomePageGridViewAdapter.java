package com.cyneren.wfx.module.enterprise.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.filechoose.CommonAdapter;
import com.cyneren.wfx.module.view.widget.filechoose.ViewHolder;

import java.util.List;

/**
 * The home page's feature grid: icon, name and, when set, a label badge per feature.
 */
public class HomePageGridViewAdapter extends CommonAdapter<EntHome.Features> {

    public HomePageGridViewAdapter(Activity context, List<EntHome.Features> list) {
        super(context, list, R.layout.item_feature_grid);
    }

    @Override
    public void convert(ViewHolder holder, EntHome.Features features) {
        ((SimpleDraweeView) holder.getView(R.id.iv_feature_icon)).setImageURI(Utils.parseStr2Uri(features.img));
        holder.setText(R.id.tv_feature_name, features.name);
        TextView label = (TextView) holder.getView(R.id.tv_feature_label);
        // Text and visibility are set on every bind because cells are reused; a null or empty
        // label hides the badge instead of showing a blank one.
        label.setText(features.label);
        label.setVisibility(TextUtils.isEmpty(features.label) ? View.GONE : View.VISIBLE);
    }
}
