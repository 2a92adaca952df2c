/*
 * Shows the help center screen with two entries. One opens the help page in MyWebViewCommActivity,
 * using a URL stored in PreferenceUtil. The other starts a customer-service chat in a messaging
 * app, but it launches the chat link only when that app's package is among the running processes
 * and otherwise asks the user to open the app first.
 */
package com.cyneren.wfx.module.mine;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

import java.util.List;

public class MySettingHelpActivity extends BaseActivity {
    MySettingHelpActivity activity = this;
    RelativeLayout  layout_how_withdraw;
    LinearLayout layout_connect_qq;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_setting_help;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title =(TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title =(TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("帮助中心");
        // The right-hand bar button is blanked because this screen has no action.
        tv_bar_right_title.setText("");


        layout_how_withdraw = (RelativeLayout) findViewById(R.id.layout_how_withdraw);
        layout_how_withdraw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // MyWebViewCommActivity receives the page title and the stored help URL as the
                // title and url extras.
                Intent intent = new Intent(activity, MyWebViewCommActivity.class);
                intent.putExtra("title", "帮助");
                intent.putExtra("url", PreferenceUtil.getInstance().getHelpUrl());
                startActivity(intent);
            }
        });

        //联系qq在线客服
        layout_connect_qq = (LinearLayout) findViewById(R.id.layout_connect_qq);
        layout_connect_qq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Scans the running processes for one whose name equals the package string s; b
                // records a match, and the loop stops at the first one.
                boolean b = false;
                String s = "com.tencent.mobileqq";
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo info : pids) {
                    if (info.processName.equals(s)) {
                        b = true;
                        break;
                    }
                }
                // With no match it shows a toast; with a match it opens the chat link through
                // ACTION_VIEW, with the fixed account number appended to the scheme string.
                if (!b) {
                    showCenterToast("请先打开qq");
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + 123456789)));
                }
            }
        });
    }
}
