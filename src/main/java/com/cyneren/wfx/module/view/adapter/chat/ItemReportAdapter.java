package com.cyneren.wfx.module.view.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.ReportBean;

import java.util.List;

/**
 * Report reasons, one row each; the selected reason shows a check mark.
 */
public class ItemReportAdapter extends BaseAdapter {
    private Context context;
    private List<ReportBean> list;

    public ItemReportAdapter(Context context, List<ReportBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_reason, parent, false);
        }
        ReportBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_report_name)).setText(bean.getName());
        convertView.findViewById(R.id.iv_report_checked).setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
