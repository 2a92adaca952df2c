/*
 * Renders one supplier search result per row: a rounded avatar with a placeholder, the supplier
 * title, a row of credit-level badges built in code, and an optional certification area. getView
 * fills the static fields first, then rebuilds the badge row through addViewToLevelLayout, and
 * finally shows the certification area or hides it depending on whether auth_info is present.
 * Items arrive through the inherited update() with index 0.
 */
package com.cyneren.wfx.module.find.search;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.bean.supplier.AuthInfo;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.TImgView;

public class SearchSupplierAdapter extends SearchBaseAdapter<GlobalSearch.SupplierEntity.SuArrEntity> {

    public SearchSupplierAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        GlobalSearch.SupplierEntity.SuArrEntity item = mList.get(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_find_main_supplier_item, null);
        }
        vh = new ViewHolder(convertView);
        // The avatar is rounded with a value of 2, loaded at size40 for both sides, and falls back
        // to default_avatar.
        vh.iv_logo.setAsRound(2);
        vh.iv_logo.setImageURI_HasActualSize(item.getPic_path(), mContext.getResources().getDimension(R.dimen.size40), mContext.getResources().getDimension(R.dimen.size40)).setPlaceholderImage(R.drawable.default_avatar);
        vh.tv_title.setText(item.getSupplier_title());

        // The badge row is cleared and refilled on every bind, so a recycled row never keeps the
        // badges of an earlier supplier.
        addViewToLevelLayout(vh.layout_rating_flag,item.getCredit_level());
        final AuthInfo auth = item.auth_info;
        // A row without auth_info hides the certification area and returns early. Rows that have
        // it must set it visible again, because a recycled view may still be hidden from an
        // earlier row.
        if (auth == null) {
            vh.layout_rating_flag_auth.setVisibility(View.GONE);
            return convertView;
        }
        vh.layout_rating_flag_auth.setVisibility(View.VISIBLE);
        // The name, colour and icon from AuthInfo are handed to UiHelper together with the area,
        // the icon view and the text view to fill.
        UiHelper.setAuthInfo(mContext,
                auth.getName(),
                auth.getColor(),
                auth.getIcon(),
                vh.layout_rating_flag_auth,
                vh.supplierMarkTv,
                vh.txt_supplierauth);
        return convertView;
    }

    static class ViewHolder {
        TImgView iv_logo;
        ImageView iv_flag;
        TextView tv_title, tv_content;
        LinearLayout layout_rating_flag; //供应商等级图标
        LinearLayout layout_rating_flag_auth;      //供应商认证图标
        public SimpleDraweeView supplierMarkTv;
        TextView txt_supplierauth;


        public ViewHolder(View convertView) {
            layout_rating_flag = (LinearLayout) convertView.findViewById(R.id.layout_rating_flag);
            layout_rating_flag_auth = (LinearLayout) convertView.findViewById(R.id.layout_rating_flag_auth);
            supplierMarkTv = (SimpleDraweeView) convertView.findViewById(R.id.supplierMarkTv);
            txt_supplierauth = (TextView) convertView.findViewById(R.id.txt_supplierauth);
            iv_logo = (TImgView) convertView.findViewById(R.id.iv_logo);
            iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Turns a credit level into a run of 20dp icons centred in linearLayout. Levels 1–5 show that
     * many stars, 6–10 show diamonds (level minus 5), and 11–15 show crowns (level minus 10). For
     * example, 7 gives a diamond icon and a count of 7 − 5 = 2.
     */
    public void addViewToLevelLayout(LinearLayout linearLayout, int authLevel) {
        linearLayout.removeAllViews();
        int mUserLevel = authLevel;
        int level;
        // Zero leaves the row empty, since it was already cleared above.
        if (mUserLevel == 0) {
            return;
        }
        int levelIconRes = 0;
        if (mUserLevel > 0 && mUserLevel <= 5) {
            levelIconRes = R.drawable.star_level;
            level = mUserLevel;
        } else if (mUserLevel > 5 && mUserLevel <= 10) {
            levelIconRes = R.drawable.diamond_level;
            level = mUserLevel - 5;
        } else if (mUserLevel > 10 && mUserLevel <= 15) {
            levelIconRes = R.drawable.crown;
            level = mUserLevel - 10;
        } else {
            // Negative levels and levels above 15 keep a count of 0, so no icon is added.
            level = 0;
        }
        for (int i = 0; i < level; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    Utils.dip2px(mContext, 20), Utils.dip2px(mContext, 20));
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(levelIconRes);
            linearLayout.addView(imageView);
        }
    }
}
