/*
 * Lists shipping choices with a label, a detail text and a radio button. The checked state is not
 * kept in the data; each bind reads the owning list view's checked position, so selection depends
 * on the list view's choice mode.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;

import java.util.List;

public class OrderShipWaySelectDialogAdapter extends ArrayListAdapter<OrderShipWay> {
		public OrderShipWaySelectDialogAdapter(Activity context) {
				super(context);
		}
		
		public OrderShipWaySelectDialogAdapter(Activity context, List<OrderShipWay> mList) {
				super(context, mList);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder;
				if (view == null) {
						view = mInflater.inflate(R.layout.item_order_ship_way, null);
						holder = new ViewHolder();
						holder.shipWayTv = (TextView) view.findViewById(R.id.shipWayTv);
						holder.shipPriceTv = (TextView) view.findViewById(R.id.shipPrice);
						holder.selectCB = (RadioButton) view.findViewById(R.id.selectCB);
						view.setTag(holder);
				} else {
						holder = (ViewHolder) view.getTag();
				}
				OrderShipWay orderShipWay = mList.get(position);
				holder.shipWayTv.setText(orderShipWay.label);
				holder.shipPriceTv.setText(orderShipWay.detail);
				// Recycled rows keep their old check, so it is set on every bind; e.g. with
				// checked position 2, row 2 shows checked and all others unchecked. With no choice
				// mode getCheckedItemPosition returns INVALID_POSITION and no row is checked.
				holder.selectCB.setChecked(mListView.getCheckedItemPosition() == position);
				return view;
		}
		
		private class ViewHolder {
				RadioButton selectCB;
				TextView shipWayTv;
				TextView shipPriceTv;
		}
}
