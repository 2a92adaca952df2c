// Stand-in for Qiyu's customer-service chat (com.qiyukf.unicorn, not served by any registry): a page that shows
// the title and consult source it was opened with and that no agent is reachable here.
package com.qiyukf.unicorn.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ServiceMessageFragment extends Fragment {
    private static final String[] SOURCE_KEYS = {"source_title", "source_uri", "source_custom"};

    public static ServiceMessageFragment newInstance(String title, String uri, String sourceTitle, String custom, boolean titleCenter) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("source_title", sourceTitle);
        args.putString("source_uri", uri);
        args.putString("source_custom", custom);
        args.putBoolean("title_center", titleCenter);
        ServiceMessageFragment fragment = new ServiceMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context context = inflater.getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        TextView title = addText(layout, args.getString("title"), 18, Color.BLACK);
        title.setGravity(args.getBoolean("title_center") ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        StringBuilder source = new StringBuilder();
        for (String key : SOURCE_KEYS) {
            String value = args.getString(key);
            if (!TextUtils.isEmpty(value)) {
                source.append(source.length() == 0 ? "" : "\n").append(value);
            }
        }
        addText(layout, "咨询来源：" + (source.length() == 0 ? "无" : source), 14, Color.DKGRAY);
        addText(layout, "暂时无法接通客服，请稍后再试", 16, Color.RED);
        return layout;
    }

    private static TextView addText(LinearLayout layout, String text, int sizeSp, int color) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setPadding(0, 0, 0, layout.getPaddingTop() / 2);
        layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
