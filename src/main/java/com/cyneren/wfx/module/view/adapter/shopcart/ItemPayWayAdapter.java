package com.cyneren.wfx.module.view.adapter.shopcart;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.widget.filechoose.CommonAdapter;
import com.cyneren.wfx.module.view.widget.filechoose.ViewHolder;

import java.util.List;

/**
 * The order modes of the bottom sheet, one centred label per row.
 */
public class ItemPayWayAdapter extends CommonAdapter<String> {

    public ItemPayWayAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_report_reason);
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        // Shares the report-reason row: the check mark is hidden and the label centred on every
        // bind.
        holder.getView(R.id.iv_report_checked).setVisibility(View.GONE);
        TextView name = (TextView) holder.getView(R.id.tv_report_name);
        name.setGravity(Gravity.CENTER);
        name.setText(item);
    }
}
