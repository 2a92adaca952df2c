/*
 * Renders a RecyclerView list of supplier entries, each with a title, logo, credit level row and a
 * status button. An entry whose isSelect flag is set gets a gray selected label with no click
 * handler. Every other entry gets a skin-colored switch button that opens a confirmation dialog.
 * Confirming hands that entry to the OnChangeListener given at construction, which performs the
 * actual change.
 */
package com.cyneren.wfx.module.enterprise.select;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.EnterpriseSelectBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.List;

public class EnterpriseSelectAdapter extends BaseRecyclerAdapter<EnterpriseSelectBean.EnterpriseSelect> {
    /**
     * Receives the entry confirmed in the switch dialog; only the three-argument constructor
     * assigns it.
     */
    private OnChangeListener onChangeListener;

    public EnterpriseSelectAdapter(Context mContext, List<EnterpriseSelectBean.EnterpriseSelect> array, OnChangeListener onChangeListener) {
        super(mContext, array);
        this.onChangeListener = onChangeListener;
    }

    /**
     * Passes only the context to the base adapter; no list and no listener are set by this
     * constructor.
     */
    public EnterpriseSelectAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_width and layout_height of the row's XML
        // root are not applied as layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_select, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder_t, int index, final EnterpriseSelectBean.EnterpriseSelect data) {
        ViewHolder holder = (ViewHolder) holder_t;

        // A null or empty title skips setText, leaving whatever text the TextView already holds.
        if (!TextUtils.isEmpty(data.supplier_title))
            holder.tv_supplier.setText(data.supplier_title);
        // The logo string goes through Utils.qiniuUrlProcess before being parsed into a Uri for
        // the Fresco drawee view.
        holder.iv_icon.setImageURI(Uri.parse(Utils.qiniuUrlProcess(data.supplier_logo)));
        UiHelper.addViewToLevelLayout(data.credit_level, holder.ll_Level);
        // Both branches set text, color, background and click handling, because recycled holders
        // must not keep the other state; the selected branch clears the listener with null.
        if (data.isSelect) {
            holder.tv_staue.setText("已选");
            holder.tv_staue.setTextColor(mContext.getResources().getColor(R.color.color_555));
            holder.tv_staue.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_shape));
            holder.tv_staue.setOnClickListener(null);
        } else {
            holder.tv_staue.setText("切换");
            holder.tv_staue.setTextColor(SkinResourceUtil.getColor(R.color.color_button));
            holder.tv_staue.setBackground(SkinResourceUtil.getDrawable(R.drawable.bg_red_shape));
            holder.tv_staue.setClickable(true);
            holder.tv_staue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(data);
                }
            });
        }
    }

    /**
     * The builder chain creates and shows the dialog at once. Both buttons dismiss it, and only
     * the positive one then forwards data to onChangeListener. data is final so the anonymous
     * listener can capture it.
     */
    private void showDialog(final EnterpriseSelectBean.EnterpriseSelect data) {
        new AlertDialog.Builder(mContext).setMessage("是否切换供应商?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                onChangeListener.changeSupplier(data);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Caches the four child views once per inflated row, so onBind does no findViewById lookups.
     */
    class ViewHolder extends BaseRecyclerAdapter.Holder {
        SimpleDraweeView iv_icon;
        TextView tv_staue;
        TextView tv_supplier;
        LinearLayout ll_Level;

        public ViewHolder(View view) {
            super(view);
            iv_icon = view.findViewById(R.id.iv_icon);
            tv_supplier = view.findViewById(R.id.tv_supplier);
            tv_staue = view.findViewById(R.id.tv_staue);
            ll_Level = view.findViewById(R.id.ll_Level);
        }
    }

    /**
     * Implemented by the list's owner to carry out the switch for the confirmed entry.
     */
    public interface OnChangeListener {
        void changeSupplier(EnterpriseSelectBean.EnterpriseSelect data);
    }
}
