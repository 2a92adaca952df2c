// Stand-in for the RongCloud IM SDK (not served by any registry): the conversation's input bar: "+" opens
// the plugin row (the plugins of every registered extension module), the text box (its changes go to the
// conversation fragment's onTextChanged), and the send button, which hands the text to the fragment.
package io.rong.imkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;

public class RongExtension extends LinearLayout {

    private final EditText input;
    private final LinearLayout plugins;
    private final HorizontalScrollView pluginBoard;
    private ConversationFragment fragment;

    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button more = new Button(context);
        more.setText("+");
        bar.addView(more);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(send);
        addView(bar);
        plugins = new LinearLayout(context);
        pluginBoard = new HorizontalScrollView(context);
        pluginBoard.addView(plugins);
        pluginBoard.setVisibility(GONE);
        addView(pluginBoard);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlugins();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (fragment != null) fragment.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onSendToggleClick(v, input.getText().toString());
            }
        });
    }

    public void setFragment(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    public EditText getInputEditText() {
        return input;
    }

    private void togglePlugins() {
        if (pluginBoard.getVisibility() == VISIBLE || fragment.getConversationType() == null) {
            pluginBoard.setVisibility(GONE);
            return;
        }
        plugins.removeAllViews();
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(fragment.getConversationType())) {
                TextView button = new TextView(getContext());
                Drawable icon = plugin.obtainDrawable(getContext());
                if (icon != null) {
                    icon.setBounds(0, 0, size, size);
                    button.setCompoundDrawables(null, icon, null, null);
                }
                button.setText(plugin.obtainTitle(getContext()));
                button.setGravity(Gravity.CENTER);
                button.setPadding(24, 12, 24, 12);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(fragment, RongExtension.this);
                    }
                });
                plugins.addView(button);
            }
        }
        pluginBoard.setVisibility(VISIBLE);
    }
}
