/*
 * Binds each trade (TradeArr) of an order to one row of item_order_detail: a nested list of its
 * goods, the shipping label, the invoice, the buyer note, the supplier line, the contact buttons,
 * the total and the profit. getView reuses rows through a ViewHolder cached in the view tag. It
 * then hands the goods to a fresh TradeContentAdapter and calls helpers that each fill one area of
 * the row. Rows are recycled, so every helper sets both the shown and hidden (or enabled and
 * disabled) state. Click listeners are reattached on each bind so they capture the current item.
 */
package com.cyneren.wfx.module.mine.orderDetail;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.qiyukf.QiyuHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.order.invoice.InvoiceDetailDialog;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.trade.TradeContentAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class OrderDetailAdapter extends ArrayListAdapter<TradeArr>{

	public OrderDetailAdapter(Activity context) {
		super(context);
	}

	public OrderDetailAdapter(Activity context, List<TradeArr> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the root layout params of item_order_detail are not
			// resolved against the list.
			convertView = mInflater.inflate(R.layout.item_order_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TradeArr item = mList.get(position);
		// Content List
		TradeContentAdapter detailAdapter = new TradeContentAdapter(mContext,item.trade_item_arr,item.split_rule);
		detailAdapter.setFinancialStatus(item.financial_status);
		detailAdapter.setStatus(item.status);
		detailAdapter.setPrt_trade_id(item.prt_trade_id);
		holder.orderDetailContentLV.setAdapter(detailAdapter);

		TextView shipWay = holder.shipWayTv;
		String shippingName = item.shipping_type_label;
		shipWay.setText(shippingName);

		// Both branches are needed: a recycled row may still show the previous trade's invoice
		// block, so it is hidden when there is no invoice and shown with its type text otherwise.
		if (item.invoice == null) {
			holder.invoiceLayout.setVisibility(View.GONE);
		} else {
			holder.invoiceLayout.setVisibility(View.VISIBLE);
			holder.invoiceTypeTv.setText(item.invoice.invoiceTypeToChinese());
		}

		configureContactButtons(item, holder);

		setTotalPrice(item, holder);
		setProfitPrice(item, holder);


		// On tap, opens the invoice dialog with source 2, or with source 7 when the invoice type
		// is "vat". The listener reads item.invoice at click time, not at bind time.
		holder.lookInvoiceDetailTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int source = 2;
				if(item.invoice.invoice_type.equals("vat")){
					source = 7;
				}
				InvoiceDetailDialog dialog = new InvoiceDetailDialog(mContext,item.invoice,source);
				dialog.show();
			}
		});
		holder.buyerCommentTv.setText(item.getNoteHasDefault());
		// Like configureContactButtons, this line checks supplier_info for null first.
		if (item.supplier_info != null) {
			holder.supplierNameTv.setText("由 "+item.supplier_info.supplier_title+" 配送发货");
		} else {
			holder.supplierNameTv.setText("");
		}
		return convertView;
	}

	/**
	 * Profit is shown only for order type 2, as the trade_info total minus this trade's total; for
	 * example "120" and "100" give 20, which is passed to getDecimal. A "sq" split rule then
	 * forces the field visible and overwrites the text with share_total_price minus total_price,
	 * so it wins over the first branch.
	 */
	private void setProfitPrice(TradeArr item, ViewHolder holder) {
		if(item.fetchOrderType() == 2){
			holder.profitTv.setVisibility(View.VISIBLE);
			double profitNum = Utils.str2Double(item.trade_info.total_price) - Utils.str2Double(item.total_price);
			holder.profitTv.setText("收益:  ¥" + Utils.getDecimal(profitNum));
		}
		else
			holder.profitTv.setVisibility(View.GONE);

		if("sq".equals(item.split_rule)){
			holder.profitTv.setVisibility(View.VISIBLE);
			double profitNum = Utils.str2Double(item.share_total_price)- Utils.str2Double(item.total_price);
			holder.profitTv.setText("收益:  ¥" + Utils.getDecimal(profitNum));
		}

	}

	/**
	 * Adds shipping to the goods price. "share" trades take trade_info.total_price and others take
	 * their own total_price; shipping stays 0 when orderShipWay is null. For example, a total of
	 * "99.5" with shipping of "10" gives 109.5, which String.valueOf turns into "109.5" before
	 * getPriceValue formats it.
	 */
	private void setTotalPrice(TradeArr item, ViewHolder holder) {
		double shippingPrice = 0;
		if(item.orderShipWay != null){
			shippingPrice = Utils.str2Double(item.orderShipWay.shipping_price);
		}
		double price;
		if("share".equals(item.create_type)){
			price = Utils.str2Double(item.trade_info.total_price);
		}
		else {
			price = Utils.str2Double(item.total_price);
		}

		price = price + shippingPrice;
		// Only the amount carries the color_333 span, so the "合计:" label keeps the TextView's
		// default color.
		SpannableStringBuilder spd = new SpannableStringBuilder();
		spd.append("合计:  ");
		SpannableString ss = new SpannableString(Utils.getPriceValue(String.valueOf(price)));
		ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333));
		ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spd.append(ss);
		holder.priceInAllTv.setText(spd);
	}

	/**
	 * Disables and dims both contact entries to half alpha; this is the state used when a trade
	 * has no supplier info.
	 */
	private void disableContactButtons(ViewHolder holder) {
		holder.contactByTelLayout.setEnabled(false);
		holder.contactServerLayout.setEnabled(false);
		holder.contactServerLayout.setAlpha(0.5f);
		holder.contactByTelLayout.setAlpha(0.5f);
	}

	/**
	 * Chat is enabled only when customer_service_open is exactly "1", and the phone entry only
	 * when tel is non-empty. Each disabled entry is dimmed to 0.5 alpha and each enabled one
	 * restored to 1.0, because a recycled row may carry the previous state.
	 */
	private void configureContactButtons(final TradeArr item, ViewHolder holder) {

		if (item.supplier_info != null) {
			boolean customer_service_open = "1".equals(item.supplier_info.customer_service_open);
			holder.contactServerLayout.setEnabled(customer_service_open);
			holder.contactServerLayout.setAlpha(customer_service_open ? 1.0f : 0.5f);
			boolean valid = !TextUtils.isEmpty(item.supplier_info.tel);
			holder.contactByTelLayout.setEnabled(valid);
			holder.contactByTelLayout.setAlpha(valid ? 1.0f : 0.5f);
		} else {
			disableContactButtons(holder);
		}

		// Opens a private conversation with the supplier's userId through UiHelper.goChat.
		holder.contactServerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.goChat(mContext,null,item.supplier_info.userId,null,null, Conversation.ConversationType.PRIVATE);
			}
		});
		holder.contactByTelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When the stored Qiyu flag equals 1, the phone entry opens the Qiyu service
				// screen instead of dialing the supplier's tel.
				if (PreferenceUtil.getInstance().getQiyu_open() == 1) {
					QiyuHelper.getInstance().openServiceActivity(mContext);
				} else {
					UiHelper.callPhone(mContext, item.supplier_info.tel);
				}
			}
		});
	}

	/**
	 * Looks up the row's views once per inflated row, so later binds of a reused view skip
	 * findViewById.
	 */
	class ViewHolder {
		NoScrollListView orderDetailContentLV;
		TextView shipWayTv;
		LinearLayout invoiceLayout;
		TextView invoiceTypeTv;
		TextView lookInvoiceDetailTv;
		TextView buyerCommentTv;
		TextView supplierNameTv;
		TextView contactByTelTv;
		TextView contactServerTv;
		RelativeLayout contactByTelLayout;
		RelativeLayout contactServerLayout;
		TextView priceInAllTv;
		TextView profitTv;

		public ViewHolder(View view) {
			orderDetailContentLV = (NoScrollListView) view.findViewById(R.id.orderDetailContentLV);
			shipWayTv = (TextView) view.findViewById(R.id.shipWayTv);
			invoiceLayout = (LinearLayout) view.findViewById(R.id.invoiceLayout);
			invoiceTypeTv = (TextView) view.findViewById(R.id.invoiceTypeTv);
			lookInvoiceDetailTv = (TextView) view.findViewById(R.id.lookInvoiceDetailTv);
			buyerCommentTv = (TextView) view.findViewById(R.id.buyerCommentTv);
			supplierNameTv = (TextView) view.findViewById(R.id.supplierNameTv);
			contactByTelLayout = (RelativeLayout) view.findViewById(R.id.contactByTelLayout);
			contactByTelTv = (TextView) view.findViewById(R.id.contactByTelTv);
			contactServerLayout = (RelativeLayout) view.findViewById(R.id.contactServerLayout);
			contactServerTv = (TextView) view.findViewById(R.id.contactServerTv);
			priceInAllTv = (TextView) view.findViewById(R.id.priceInAllTv);
			profitTv = (TextView) view.findViewById(R.id.profitTv);
		}
	}

}
