/*
 * Binds customer address rows and hands two taps back out: the phone number starts a call, and the
 * arrow passes that row's address entity to an optional delegate. Each row's holder gets its views
 * looked up and its listeners attached in bindViewById. setItemValue then fills the holder for a
 * position and relies on those fields already being set. Both tappable views share the adapter as
 * their one listener, so onClick tells them apart by view id.
 */
package com.cyneren.wfx.module.view.adapter.member;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvador.comm.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.adapter.MyAdapter;

import java.util.List;

/**
 * 客户地址列表
 *
 */
public class MemberAddressAdapter extends MyAdapter<Address_arrEntity> implements View.OnClickListener {

    /**
     * This field is optional. While it is null, arrow taps are ignored and calls still work.
     */
    private MemberAddressAdapterDelegate memberAddressAdapterDelegate;

    public MemberAddressAdapter(List<Address_arrEntity> datas, Context mContext) {
        super(datas, mContext);
    }

    /**
     * Returns this so the setter can be chained onto the constructor.
     */
    public MemberAddressAdapter setMemberAddressAdapterDelegate(
            MemberAddressAdapterDelegate memberAddressAdapterDelegate) {
        this.memberAddressAdapterDelegate = memberAddressAdapterDelegate;
        return this;
    }

    @Override
    protected BaseViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindViewById(View view, BaseViewHolder baseViewHolder) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        viewHolder.tvCustomerName = (TextView) view.findViewById(R.id.tv_customer_name);
        viewHolder.tvCustomerMobile = (TextView) view.findViewById(R.id.tv_customer_mobile);
        viewHolder.tvAddressDetail = (TextView) view.findViewById(R.id.tv_address_detial);
        viewHolder.icon_select = (ImageView) view.findViewById(R.id.icon_select);
        viewHolder.iv_right_arrow = (ImageView) view.findViewById(R.id.iv_right_arrow);
        // Only the mobile text and the arrow are clickable. The adapter is attached to both, and
        // each tap goes to onClick.
        viewHolder.tvCustomerMobile.setOnClickListener(this);
        viewHolder.iv_right_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right_arrow:
                //查看客户详情
                Object asObject = v.getTag();
                if (memberAddressAdapterDelegate != null) {
                    // The tag holds the entity that setItemValue stored on this arrow, so the
                    // delegate gets the row that is shown now.
                    memberAddressAdapterDelegate.goDetail((Address_arrEntity) asObject);
                }
                break;
            case R.id.tv_customer_mobile:
                // Dials whatever text the view currently shows. That is the mobile number last
                // written by setItemValue for this row.
                Utils.call(mContext, ((TextView) v).getText().toString());
                break;
        }
    }

    @Override
    protected void setItemValue(int position, BaseViewHolder baseViewHolder) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        Address_arrEntity item = getItem(position);
        viewHolder.tvCustomerMobile.setText(item.getMobile());
        viewHolder.tvCustomerName.setText(AddressUtil.getName(mContext, item));
        viewHolder.tvAddressDetail.setText(AddressUtil.getAddressDetail(item));
        // The tag is refreshed on every bind, so a recycled arrow view never keeps a reference to
        // an earlier row's entity.
        viewHolder.iv_right_arrow.setTag(item);
        // The mark shows only when default_tag equals 1. INVISIBLE, not GONE, keeps its space so
        // row layout does not shift between default and non-default rows.
        int is_default_tag = item.getDefault_tag() == 1 ? View.VISIBLE : View.INVISIBLE;
        viewHolder.icon_select.setVisibility(is_default_tag);
    }

    @Override
    protected int getItemRes() {
        return R.layout.item_address_list;
    }

    class ViewHolder extends BaseViewHolder {
        private TextView tvCustomerName;
        private TextView tvCustomerMobile;
        private TextView tvAddressDetail;
        private ImageView iv_right_arrow;
        private ImageView icon_select;
    }

    /**
     * The host implements this to open a detail screen for the tapped address.
     */
    public interface MemberAddressAdapterDelegate {
        void goDetail(Address_arrEntity address_arrEntity);
    }

}
