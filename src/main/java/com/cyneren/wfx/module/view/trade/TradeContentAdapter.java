/*
 * Builds the rows of one order's item list. Each TradeItemArr becomes a row showing its image, its
 * price under the split rule, the quantity, the spec text, the source team and two action links.
 * Order-wide values from the setters (parent trade id, order status and financial status) decide
 * which after-sales and review links appear and which web pages they open. For that reason they
 * should be set before rows are drawn. The special flag hides team names and turns off row taps to
 * product detail.
 */
package com.cyneren.wfx.module.view.trade;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shopcart.PropsArrBean;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class TradeContentAdapter extends ArrayListAdapter<TradeItemArr> {

    /**
     * Order status; only "open" lets an item that has no refund status show the 售后 link.
     */
    private String status;
    private String prt_trade_id;

    public TradeContentAdapter(Activity context) {
        // Goes to the two-argument constructor, so the list starts null and the split rule and
        // special flag keep their defaults.
        this(context, null);
    }

    public void setFinancialStatus(String financialStatus) {
        this.financialStatus = financialStatus;
    }

    /**
     * Read by canShowRefund; "pending" or "partially_paid" hide the refund link.
     */
    private String financialStatus;

    public void setPrt_trade_id(String prt_trade_id) {
        this.prt_trade_id = prt_trade_id;
    }


    private String splite_rule;

    private boolean isPending = true;

    public TradeContentAdapter(Activity activity, List<TradeItemArr> list, String splite_rule) {
        super(activity, list);
        this.splite_rule = splite_rule;
    }

    public TradeContentAdapter(Activity activity, List<TradeItemArr> list) {
        super(activity, list);
    }

    private boolean is_speical;

    public TradeContentAdapter(Activity activity, List<TradeItemArr> list, String splite_rule, boolean isSpeicial) {
        super(activity, list);
        this.splite_rule = splite_rule;
        this.is_speical = isSpeicial;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through the tag, so every view and listener below is set again on each
        // bind; otherwise a row would keep state from the item it showed before.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_content, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TradeItemArr item = mList.get(position);
        // Image URL is requested at 60dp converted to pixels.
        holder.ivLogo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(item.img, Utils.dp2px(mContext, 60))));
        String price = Utils.getPriceValue(item.getPriceBySpliteRule(splite_rule));
        holder.orderItemPriceTv.setText(price);

        holder.tvNum.setText("x" + item.quantity);
        if (is_speical) {
            holder.teamNameTv.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(item.team_name)) {
                holder.teamNameTv.setVisibility(View.GONE);
            } else {
                holder.teamNameTv.setVisibility(View.VISIBLE);
                holder.teamNameTv.setText("商品来自 " + item.team_name);
            }
        }

        holder.tvTitle.setText(item.title);
        // Each property name is followed by two spaces, e.g. names Red and XL give "Red  XL  ".
        StringBuilder stringBuilder = new StringBuilder("");
        if (item.props_arr != null) {
            for (PropsArrBean propsArrBean : item.props_arr) {
                stringBuilder.append(propsArrBean.getName());
                stringBuilder.append("  ");
            }
        }

        String specification = stringBuilder.toString();
        // trim makes the no-props case and all-blank names fall back to 默认规格.
        if (TextUtils.isEmpty(specification.trim())) {
            specification = "默认规格";
        }

        holder.tvSpecification.setText(specification);

        if (!is_speical) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.startProductDetail(mContext, item.team_id, item.product_id);
                }
            });
        }
        // Three outcomes: hidden while payment is pending or partial; 售后详情 when the item has a
        // refund status; 售后 only when the order is open, and hidden otherwise.
        if (!canShowRefund()) {
            holder.refundTv.setVisibility(View.GONE);
        } else {
            holder.refundTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.refund_status)) {
                holder.refundTv.setText("售后详情");
            } else {
                if (isOpening()) {
                    holder.refundTv.setText("售后");
                } else {
                    holder.refundTv.setVisibility(View.GONE);
                }

            }
        }

        // Set even when the link is hidden. An empty refund_status opens the apply page, anything
        // else opens the progress page, and both URLs use the domain stored in preferences.
        holder.refundTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                //无售后详情售后
                if (TextUtils.isEmpty(item.refund_status)) {
                    url = PreferenceUtil.getInstance().getYLDomainUrl() + ServerUrl.MY.
                            GetRefundApplyUrl(prt_trade_id, item.item_id, item.sku_id);
                } else {
                    url = PreferenceUtil.getInstance().getYLDomainUrl() + ServerUrl.MY.
                            GetRefundProcessUrl(prt_trade_id, item.item_id, item.sku_id);
                }

                UiHelper.startYLBaseWebViewActivity(mContext, url, false);
            }
        });
        // Reset on every bind so a recycled row cannot keep another item's review link.
        holder.commentTv.setVisibility(View.GONE);
        if (isAllowComment(item)) {
            holder.commentTv.setVisibility(View.VISIBLE);

            // If both flags are 1, the later check wins, so the text reads 添加评价, while the tap
            // opens the detail page because it tests bshop_rate alone.
            if(item.bshop_rate==1){//是否买家评论过
                holder.commentTv.setText("评价详情");
            }

            if(item.permit_bshop_rate==1){
                holder.commentTv.setText("添加评价");
            }

            holder.commentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Review URLs come whole from ServerUrl, with no domain prefix added as for
                    // refunds.
                    String url = item.bshop_rate == 1 ?
                            ServerUrl.getCommentDetailUrl(prt_trade_id, item.item_id) :
                            ServerUrl.getAddOrderCommentUrl(prt_trade_id, item.item_id);
                    UiHelper.startYLBaseWebViewActivity(mContext, url);
                }
            });
        }


        return convertView;
    }

    /**
     * Holds each row's child views, looked up once per inflated row.
     */
    protected class ViewHolder {
        private RelativeLayout layoutChild;
        private SimpleDraweeView ivLogo;
        private TextView tvTitle;
        private TextView tvNum;
        private TextView orderItemPriceTv;
        private TextView tvSpecification;
        private TextView teamNameTv;
        private TextView refundTv;
        private TextView commentTv;

        public ViewHolder(View view) {
            layoutChild = (RelativeLayout) view.findViewById(R.id.layout_child);
            ivLogo = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
            orderItemPriceTv = (TextView) view.findViewById(R.id.orderItemPriceTv);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvSpecification = (TextView) view.findViewById(R.id.tv_specification);
            teamNameTv = (TextView) view.findViewById(R.id.teamNameTv);
            refundTv = (TextView) view.findViewById(R.id.refundTv);
            commentTv = (TextView) view.findViewById(R.id.commentTv);
        }
    }

    /**
     * 是否是开放的售后状态
     */
    private boolean isOpening() {
        return "open".equals(status);
    }

    /**
     * 是否显示售后按钮
     */
    private boolean canShowRefund() {
        // A null financialStatus shows the link, since equals on a constant is false for null.
        return !"pending".equals(financialStatus) && !"partially_paid".equals(financialStatus);
    }


    private boolean isAllowComment(TradeItemArr item) {
        // Either flag at 1 shows the review link; with both at 0 it stays hidden.
        return item.permit_bshop_rate == 1 || item.bshop_rate == 1;
    }

    /**
     * Read through isOpening on the next bind, so rows already drawn keep their old link until
     * they are bound again.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
