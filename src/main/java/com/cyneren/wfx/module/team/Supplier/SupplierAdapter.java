/*
 * Renders supplier rows for both the pending-application list and the ended-cooperation list.
 * getView recycles rows through a SupplierHolder tag, draws the item's auth badge through
 * UiHelper.setAuthInfo, shows avatar and title, and picks the status text from the type chosen at
 * construction.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.AuthInfo;
import com.cyneren.wfx.bean.supplier.SupplierModle;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class SupplierAdapter extends ArrayListAdapter<SupplierModle> {

    /**
     * Drives the status text in getView; only the three-argument constructor sets it, and the
     * fragments in this package pass APPLY or CANCEL.
     */
    private Type type;

    public SupplierAdapter(Activity activity){
        super(activity);
    }

    public SupplierAdapter(Activity activity, List<SupplierModle> mData) {
        super(activity, mData);
    }

    public SupplierAdapter(Activity activity, List<SupplierModle> mData, Type type) {
        super(activity, mData);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SupplierHolder holder;
        if (convertView == null) {
            holder = new SupplierHolder();
            // Inflated without a parent; the six views are looked up once and cached in the holder
            // tag.
            convertView = mInflater.inflate(R.layout.item_supplier_apply, null);
            holder.imageview_icon = (SimpleDraweeView) convertView.findViewById(R.id.imageview_icon);
            holder.textview_supplier = (TextView) convertView.findViewById(R.id.textview_supplier);
            holder.supplierMarkIv = (SimpleDraweeView) convertView.findViewById(R.id.supplierMarkIv);
            holder.txt_supplierauth = (TextView) convertView.findViewById(R.id.txt_supplierauth);
            holder.textview_staue = (TextView) convertView.findViewById(R.id.textview_staue);
            holder.linear_bg_auth = convertView.findViewById(R.id.linear_bg_auth);
            convertView.setTag(holder);
        }else {
            holder = (SupplierHolder) convertView.getTag();
        }


        SupplierModle item = (SupplierModle) getItem(position);
        AuthInfo auth_info = item.getAuth_info();
        // The auth info's name, color and icon are applied to the badge background, its icon view
        // and its label.
        UiHelper.setAuthInfo(mContext,auth_info.getName(), auth_info.getColor(), auth_info.getIcon(), holder.linear_bg_auth,
                holder.supplierMarkIv, holder.txt_supplierauth);
        holder.imageview_icon.setImageURI(Uri.parse(Utils.qiniuUrlProcess(item.getSupplier_avatar())));
        holder.textview_supplier.setText(item.getSupplier_title());

        // APPLY and any other value blank the status, which also clears text left on a recycled
        // row; CANCEL maps the cancelled type, so "supplier" reads as cancelled by the supplier,
        // "distributor" as cancelled by you, and anything else, null included, as a plain
        // cancelled message.
        switch (type) {
            case APPLY :
                holder.textview_staue.setText("");
                break;
            case CANCEL :
                String cancelledType = item.getCancelled_type();
                if ("supplier".equals(cancelledType)) {
                    holder.textview_staue.setText("供应商已取消合作");
                }else if ("distributor".equals(cancelledType)) {
                    holder.textview_staue.setText("您已取消合作");
                }else {
                    holder.textview_staue.setText("已取消合作");
                }
                break;
            default:
                holder.textview_staue.setText("");
                break;
        }
        return convertView;
    }


    class SupplierHolder{
        public View linear_bg_auth;
        public SimpleDraweeView supplierMarkIv;
        public TextView txt_supplierauth;
        public SimpleDraweeView imageview_icon;
        public TextView textview_supplier;
        public TextView textview_staue;
    }

    /**
     * The two list kinds this adapter serves; the value picks the status-text branch.
     */
    public static enum Type {
        APPLY , CANCEL;
    }
}
