/*
 * Lays out share options as a grid of icons with labels, using auto-fit columns and no visible
 * selection highlight. Options can be collected with add and then bound by setup, or an adapter
 * can be passed to setup directly. ShareGridAdapter fills each share_item_view cell with the
 * option's label and loads its icon URI into a SimpleDraweeView.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.GetResourceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.filechoose.CommonAdapter;
import com.cyneren.wfx.module.view.widget.filechoose.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareGridView extends GridView{
    private int hor_spacing;
    private int ver_spacing;
    private List<ShareOptionBean> list = new ArrayList<>();
    public ShareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // In the layout editor, the styling is skipped and the grid keeps GridView defaults.
        if (isInEditMode()) {
            return;
        }
        Context context = getContext();
        hor_spacing = Utils.dp2px(context, 15);
        ver_spacing = Utils.dp2px(context, 24);
        setGravity(Gravity.CENTER);
        setHorizontalSpacing(hor_spacing);
        setVerticalSpacing(ver_spacing);
        // A transparent selector drawable hides the press highlight on cells.
        ColorDrawable selector = new ColorDrawable();
        selector.setColor(GetResourceUtil.getColor(getContext(), R.color.transparent));
        setSelector(selector);
        setColumnWidth(Utils.dp2px(context, 72));
        // AUTO_FIT fits as many 72 dp columns as the width allows, with 15 dp gaps between them.
        // Ignoring padding, a 360 dp width gives four columns: four need 4×72+3×15 = 333 dp, while
        // five would need 420 dp.
        setNumColumns(GridView.AUTO_FIT);
        setBackgroundResource(R.color.transparent);
    }

    /**
     * Returns this for chaining; only setup() with no argument reads this list, and setup(adapter)
     * ignores it.
     */
    public ShareGridView add(ShareOptionBean shareOption) {
        list.add(shareOption);
        return this;
    }

    public void setup() {
        setAdapter(new ShareGridAdapter(getContext(), list));
    }

    public void setup(ShareGridAdapter adapter) {
        setAdapter(adapter);
    }

    public static class ShareGridAdapter extends CommonAdapter<ShareOptionBean>{

        public ShareGridAdapter(Context context, List<ShareOptionBean> list) {
            super(context, list, R.layout.share_item_view);
        }

        @Override
        public void convert(ViewHolder holder, ShareOptionBean shareOptionBean) {
            holder.setText(R.id.share_item, shareOptionBean.share_item);
            SimpleDraweeView share_option = (SimpleDraweeView) holder.getView(R.id.share_option);
            share_option.setImageURI(Utils.parseStr2Uri(shareOptionBean.share_option));
        }
    }
}
