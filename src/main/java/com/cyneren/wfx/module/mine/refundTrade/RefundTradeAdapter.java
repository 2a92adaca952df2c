/*
 * Binds RefundTradeBean.TradeArrBean rows of the after-sales list: product image, receiver,
 * creation time, title, unit price, quantity, status label, property text and a colored amount
 * line. getRefundStatusText maps server status strings to the same labels used by the activity's
 * tabs. getBottomPriceText maps them to HTML that Html.fromHtml renders. Tapping a row opens the
 * refund page for that parent trade, item and SKU, passing along the tab index the adapter was
 * created with.
 */
package com.cyneren.wfx.module.mine.refundTrade;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;

import java.util.List;

public class RefundTradeAdapter extends ArrayListAdapter<RefundTradeBean.TradeArrBean> {

        /**
         * Tab position of the owning fragment, handed to startRefundPage1 when a row is tapped.
         */
        private int fragmentIndex;

        public RefundTradeAdapter(Activity context, int index) {
                super(context);
                this.fragmentIndex = index;
        }

        public RefundTradeAdapter(Activity context, List<RefundTradeBean.TradeArrBean> list, int index) {
                super(context, list);
                this.fragmentIndex = index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.item_refund_trade, null);
                        holder = new ViewHolder(convertView);
                        convertView.setTag(holder);
                } else {
                        holder = (ViewHolder) convertView.getTag();
                }
                final RefundTradeBean.TradeArrBean bean = (RefundTradeBean.TradeArrBean) getItem
                                (position);
                // The image URL goes through qiniuUrlProcess before it is parsed into a Uri for
                // the drawee view.
                holder.simpleDraweeView.setImageURI(Uri.parse(Utils.qiniuUrlProcess(bean.getImg())));
                if (bean.getReceiver_name()!=null){
                	
                	   holder.tv_receiver_name.setText(bean.getReceiver_name());
				}
                holder.tv_create_time.setText(DateUtil.timeMillis2TimeStr(bean
                                .getCreated_at(),false));
                holder.tv_product_name.setText(bean.getTitle());
                // Price and quantity get "¥" and "x" prefixes; for example 39.9 and 2 show as
                // "¥39.9" and "x2".
                holder.tv_product_price.setText("¥" + bean.getItem_price());
                holder.tv_quantity.setText("x" + bean.getQuantity());
                holder.tv_status.setText(this.getRefundStatusText(bean.getStatus()));
                holder.tv_product_dec.setText(this.getPropsString(bean.getProps()));
                holder.tv_product_money.setText(this.getBottomPriceText(bean));
                convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                UiHelper.startRefundPage1(mContext, bean.getPrt_trade_id(), bean.getItem_id(), bean.getSku_id(),
                                                fragmentIndex);
                        }
                });
                return convertView;
        }

        /**
         * Every known status shows a grey label followed by the trade amount in black. refunded,
         * partially_refunded and refunding also append four non-breaking spaces and the refund
         * amount in red. The if blocks are independent, but a status matches at most one of them;
         * an unknown or null status leaves the buffer empty and renders an empty line.
         */
        private CharSequence getBottomPriceText(RefundTradeBean.TradeArrBean bean) {
                StringBuffer sb = new StringBuffer();
                String tradePrice = "<font color='#000000'>¥" + Utils.getDecimal(bean.getTotal_price()) + "</font>";
                String refundPrice = "<font color='#ff5236'>¥" + Utils.getDecimal(bean.getRefund_price()) + "</font>";
                String status = bean.getStatus();
                if ("apply".equals(status)) {
                        sb.append("<font color='#999999'>交易金额&nbsp</font>").append(tradePrice);
                }
                if ("refused".equals(status)) {
                        sb.append("<font color='#999999'>交易金额&nbsp</font>").append(tradePrice);
                }
                if (("refunded".equals(status) || "partially_refunded".equals(status) || "refunding".equals(status))) {
                        sb.append("<font color='#999999'>交易金额&nbsp</font>")
                                        .append(tradePrice)
                                        .append("&nbsp&nbsp&nbsp&nbsp<font color='#999999'>退款金额&nbsp</font>")
                                        .append(refundPrice);
                }
                if (("closed".equals(status) || "cancelled".equals(status))) {
                        sb.append("<font color='#999999'>交易金额&nbsp</font>").append(tradePrice);
                }
                return Html.fromHtml(sb.toString());
        }

        /**
         * Maps a status to its tab label: apply → 待商家处理, refused → 待买家处理, refunded,
         * partially_refunded or refunding → 退款成功, closed or cancelled → 退款关闭. Any other value,
         * null included, gives an empty string.
         */
        private String getRefundStatusText(String status) {
                String statusTemp = "";
                if ("apply".equals(status)) {
                        statusTemp = "待商家处理";
                }
                if ("refused".equals(status)) {
                        statusTemp = "待买家处理";
                }
                if (("refunded".equals(status) || "partially_refunded".equals(status) || "refunding".equals(status))) {
                        statusTemp = "退款成功";
                }
                if (("closed".equals(status) || "cancelled".equals(status))) {
                        statusTemp = "退款关闭";
                }
                return statusTemp;
        }

        /**
         * Reads props as a JSON array of objects with label and name and joins them as "label:
         * name" pairs, each followed by two spaces. For example, [{"label":"颜色","name":"红"}] gives
         * "颜色: 红  ". A null parse result gives an empty string.
         */
        private String getPropsString(String props) {
                JSONArray jsonArray = JSONArray.parseArray(props);
                if (jsonArray == null) {
                        return "";
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String label = jsonObject.getString("label");
                        String name = jsonObject.getString("name");
                        sb.append(label).append(": ").append(name).append("  ");
                }
                return sb.toString();
        }

        /**
         * Caches the row's views. The receiver name comes from tv_name and the quantity from
         * tv_product_num.
         */
        public static class ViewHolder {
                public SimpleDraweeView simpleDraweeView;
                public TextView tv_receiver_name;
                public TextView tv_create_time;
                public TextView tv_status;
                public TextView tv_product_name;
                public TextView tv_product_dec;
                public TextView tv_product_price;
                public TextView tv_quantity;
                public TextView tv_product_money;

                ViewHolder(View v) {
                        this.tv_receiver_name = (TextView) v.findViewById(R.id.tv_name);
                        this.tv_create_time = (TextView) v.findViewById(R.id.tv_create_time);
                        this.tv_status = (TextView) v.findViewById(R.id.tv_status);
                        this.simpleDraweeView = (SimpleDraweeView) v.findViewById(R.id.iv_icon);
                        this.tv_product_name = (TextView) v.findViewById(R.id.tv_product_name);
                        this.tv_product_dec = (TextView) v.findViewById(R.id.tv_product_dec);
                        this.tv_product_price = (TextView) v.findViewById(R.id.tv_product_price);
                        this.tv_quantity = (TextView) v.findViewById(R.id.tv_product_num);
                        this.tv_product_money = (TextView) v.findViewById(R.id.tv_product_money);
                }
        }

}
