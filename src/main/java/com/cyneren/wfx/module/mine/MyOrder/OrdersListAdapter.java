package com.cyneren.wfx.module.mine.MyOrder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.trade.TradeContentAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

/**
 * Order list rows: who the order is from or for, its status, the first goods and the total. A tap
 * outside the goods opens the order's detail, whose result refreshes the list.
 */
public class OrdersListAdapter extends ArrayListAdapter<TradeArr> {
    /** 1: a customer's orders, headed by the receiver; 2: my orders, headed by the supplier. */
    private int orderType;

    public OrdersListAdapter(Activity context, int orderType) {
        super(context);
        this.orderType = orderType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set on each call and a reused row keeps
        // nothing from another order.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_orders_list, parent, false);
        }
        final TradeArr item = mList.get(position);
        String title;
        if (orderType == 1) {
            // A missing receiver name shows just the label, not the text "null".
            title = "收货人: " + (item.recv_name == null ? "" : item.recv_name);
        } else {
            // Without supplier info the row is headed by the team name.
            title = item.supplier_info != null ? item.supplier_info.supplier_title : item.team_name;
        }
        ((TextView) convertView.findViewById(R.id.tv_order_title)).setText(title);
        ((TextView) convertView.findViewById(R.id.tv_order_status)).setText(item.show_status_nr);

        // A merged order shows the first goods of its child trades, a single one its own goods.
        boolean merged = Utils.isListNotEmpty(item.trade_arr);
        // A new content adapter for each bind, so no goods list carries over between recycled
        // rows.
        TradeContentAdapter contentAdapter = new TradeContentAdapter(mContext,
                merged ? item.getTradeItemArrShowInTradeList() : item.trade_item_arr, item.split_rule);
        contentAdapter.setFinancialStatus(item.financial_status);
        contentAdapter.setStatus(item.status);
        contentAdapter.setPrt_trade_id(item.trade_id);
        ((NoScrollListView) convertView.findViewById(R.id.lv_order_items)).setAdapter(contentAdapter);

        // A merged order shows only some of its goods, so its count comes from getTradeSize rather
        // than from the rows shown.
        int count = merged ? item.getTradeSize() : contentAdapter.getCount();
        ((TextView) convertView.findViewById(R.id.tv_order_summary))
                .setText("共" + count + "件商品  合计: " + Utils.getPriceValue(item.total_price));
        // Set on every bind so the listener captures this row's item, not the one the recycled
        // view last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startOrderDetailForResult(mContext, item.trade_id);
            }
        });
        return convertView;
    }
}
