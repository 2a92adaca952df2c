// Stand-in for Qiyu's customer-service chat (com.qiyukf.unicorn, not served by any registry): the consultation
// page. It shows the title and consult source it was opened with, the signed-in user's consultation in order
// (the user's messages on the right, an agent's on the left), and an input box whose "发送" sends the text.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qiyukf.unicorn.api.Unicorn;

public class ServiceMessageFragment extends Fragment {
    private static final String[] SOURCE_KEYS = {"source_title", "source_uri", "source_custom"};
    private LinearLayout list;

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

        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        layout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        final EditText input = new EditText(context);
        input.setHint("请输入您要咨询的问题");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) return;
                // Kept in memory for the signed-in user only; unlike Qiyu's page, nothing goes to
                // a service.
                Unicorn.send(text);
                input.setText("");
                refresh();
            }
        });
        bar.addView(send);
        layout.addView(bar);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        Unicorn.setOpenPage(this, true);
        refresh();
    }

    @Override
    public void onPause() {
        Unicorn.setOpenPage(this, false);
        super.onPause();
    }

    /** Shows the consultation as it is kept now. */
    public void refresh() {
        if (list == null) return;
        list.removeAllViews();
        for (Unicorn.Entry entry : Unicorn.messages()) {
            TextView text = addText(list, entry.text, 16, Color.BLACK);
            text.setGravity(entry.fromAgent ? Gravity.START : Gravity.END);
        }
    }

    private static TextView addText(LinearLayout layout, String text, int sizeSp, int color) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setPadding(0, 0, 0, (int) (8 * layout.getResources().getDisplayMetrics().density));
        layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
