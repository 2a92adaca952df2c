/*
 * Shipping list variant that, after the base binding, colors the package label, package number,
 * tracking company and tracking number with color_14952a. It clears the tracking message, and
 * long-pressing the tracking number copies the company and number to the clipboard with a toast.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.Fulfill;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

public class ShippingInfoRemarksAdapter extends ShippingInfoAdapter {
		
		public ShippingInfoRemarksAdapter(Activity context) {
				super(context);
		}
		
		public ShippingInfoRemarksAdapter(Activity context, List<Fulfill> mList) {
				super(context, mList);
		}
		
		@Override
		protected void setView(View view, final ShippingInfoAdapter.ViewHolder holder) {
				super.setView(view, holder);
				holder.tv_pack.setTextColor(mContext.getResources().getColor(R.color.color_14952a));
				holder.tv_pack_no.setTextColor(mContext.getResources().getColor(R.color.color_14952a));
				holder.tv_logistics_company.setTextColor(mContext.getResources().getColor(R.color.color_14952a));
				holder.tv_logistics_no.setTextColor(mContext.getResources().getColor(R.color.color_14952a));
				// Blanks the message even when the base bind set tracking text or its fallback
				// text.
				holder.tv_logistics_text.setText("");
				// The listener is set on every bind and reads the views at press time, so a
				// recycled row copies its current values; company "ABC" and number "123" copy as
				// "ABC 123".
				holder.tv_logistics_no.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
								String value = holder.tv_logistics_company.getText().toString() + " " + holder.tv_logistics_no.getText().toString();
								Utils.copyContent(mContext, value);
								ToastUtil.showMessage(mContext, "复制成功");
								// Returning true consumes the long press, so no ordinary click
								// follows it.
								return true;
						}
				});
		}
}
