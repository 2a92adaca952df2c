/*
 * Shows an order's shipment packages, one row per Fulfill. A row either shows the tracking
 * company, tracking number, update time and the first tracking message, or, when is_no_express is
 * nonzero, only a package label. The package number is shown only when there is more than one
 * package. setView is an empty hook called last, so subclasses can restyle a row after the base
 * binding.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.Fulfill;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.util.List;

public class ShippingInfoAdapter extends ArrayListAdapter<Fulfill> {
		
		public ShippingInfoAdapter(Activity context) {
				super(context);
		}
		
		public ShippingInfoAdapter(Activity context, List<Fulfill> mList) {
				super(context, mList);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder;
				if (view == null) {
						holder = new ViewHolder();
						view = mInflater.inflate(R.layout.layout_my_order_logistics, null);
						
						holder.layout_logistics_no_need = (LinearLayout) view.findViewById(R.id.layout_logistics_no_need);
						holder.layout_logistics_item = (LinearLayout) view.findViewById(R.id.layout_logistics_item);
						holder.layout_pack_no = (LinearLayout) view.findViewById(R.id.layout_pack_no);
						
						holder.tv_logistics_no_need_pack_no = (TextView) view.findViewById(R.id.tv_logistics_no_need_pack_no);
						holder.tv_pack_no = (TextView) view.findViewById(R.id.tv_pack_no);
						holder.tv_logistics_company = (TextView) view.findViewById(R.id.tv_logistics_company);
						holder.tv_logistics_no = (TextView) view.findViewById(R.id.tv_logistics_no);
						
						holder.tv_logistics_text = (TextView) view.findViewById(R.id.tv_logistics_text);
						holder.tv_logistics_time = (TextView) view.findViewById(R.id.tv_logistics_time);
						
						holder.tv_pack = (TextView) view.findViewById(R.id.tv_pack);
						
						view.setTag(holder);
				} else {
						holder = (ViewHolder) view.getTag();
				}
				Fulfill fulfill = mList.get(position);
				// Example: with one package the number row is hidden; with three, rows read "1:",
				// "2:", "3:".
				if (mList.size() > 1) {
						holder.layout_pack_no.setVisibility(View.VISIBLE);
				} else {
						holder.layout_pack_no.setVisibility(View.GONE);
				}
				// Both layouts are hidden first and one is shown again below, so a recycled row
				// from the other branch does not keep its old layout.
				holder.layout_logistics_no_need.setVisibility(View.GONE);
				holder.layout_logistics_item.setVisibility(View.GONE);
				if (fulfill.is_no_express == 0) {
						holder.layout_logistics_item.setVisibility(View.VISIBLE);
						// Numbering is one-based: position 0 shows "1:".
						holder.tv_pack_no.setText((position + 1) + ":");
						holder.tv_logistics_company.setText(fulfill.tracking_company);
						holder.tv_logistics_no.setText(fulfill.tracking_number);
						// updated_at is turned into a string before GlobalUtils.formatTime formats
						// it.
						holder.tv_logistics_time.setText(GlobalUtils.formatTime(fulfill.updated_at + ""));
						
						// Each level is checked for null, and the list for emptiness, before the
						// first entry of lastResult is read.
						if (fulfill.lastExpress != null && fulfill.lastExpress.lastResult != null && fulfill.lastExpress.lastResult.size() > 0) {
								String context = fulfill.lastExpress.lastResult.get(0).context;
								holder.tv_logistics_text.setText(context);
						} else {
								// With no tracking entries the row shows "没有物流信息" instead.
								holder.tv_logistics_text.setText("没有物流信息");
						}
				} else {
						// One-based label, e.g. position 1 shows "包裹2:".
						holder.tv_logistics_no_need_pack_no.setText("包裹" + (position + 1) + ":");
						holder.layout_logistics_no_need.setVisibility(View.VISIBLE);
				}
				// Called after all base binding, so a subclass's changes are applied last on every
				// bind.
				setView(view, holder);
				return view;
		}
		
		/**
		 * Empty by default; ShippingInfoRemarksAdapter overrides it to recolor fields and add copy
		 * on long press.
		 */
		protected void setView(View view, ShippingInfoAdapter.ViewHolder holder) {
		
		}
		
		/**
		 * Package-private so a subclass in this package can reach the row views in setView.
		 */
		class ViewHolder {
				LinearLayout layout_logistics_item;
				LinearLayout layout_logistics_no_need;
				LinearLayout layout_pack_no;
				
				TextView tv_pack_no;
				TextView tv_logistics_company;
				TextView tv_logistics_no;
				TextView tv_logistics_no_need_pack_no;
				
				TextView tv_logistics_text;
				TextView tv_logistics_time;
				
				TextView tv_pack;
		}
}
