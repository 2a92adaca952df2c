package com.cyneren.wfx.module.view.adapter.dynamic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.Arrays;

/**
 * The search history: one keyword per row.
 */
public class TagAdapter extends ArrayListAdapter<String> {

    public TagAdapter(Activity context) {
        super(context);
    }

    public void addAll(String[] keys) {
        // The array is wrapped, not copied.
        addAll(Arrays.asList(keys));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the report-reason row.
            convertView = mInflater.inflate(R.layout.item_report_reason, parent, false);
            // Hidden only once, on inflate, because nothing here shows the check mark again.
            convertView.findViewById(R.id.iv_report_checked).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_report_name)).setText(mList.get(position));
        return convertView;
    }
}
