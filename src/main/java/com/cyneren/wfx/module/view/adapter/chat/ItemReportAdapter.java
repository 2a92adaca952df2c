package com.cyneren.wfx.module.view.adapter.chat;

import android.content.Context;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.ReportBean;
import com.cyneren.wfx.module.view.widget.filechoose.CommonAdapter;
import com.cyneren.wfx.module.view.widget.filechoose.ViewHolder;

import java.util.List;

/**
 * Report reasons, one row each; the selected reason shows a check mark.
 */
public class ItemReportAdapter extends CommonAdapter<ReportBean> {

    public ItemReportAdapter(Context context, List<ReportBean> list) {
        super(context, list, R.layout.item_report_reason);
    }

    @Override
    public void convert(ViewHolder holder, ReportBean bean) {
        // Both views are set on every bind, so a reused row drops an old check mark.
        holder.setText(R.id.tv_report_name, bean.getName());
        // GONE, so an unselected row keeps no room for the mark.
        holder.getView(R.id.iv_report_checked).setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
    }
}
