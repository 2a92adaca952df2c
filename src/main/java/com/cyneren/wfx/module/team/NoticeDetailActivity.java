/*
 * Shows a team announcement on its own screen and lets the reader opt out of seeing it again.
 * Tapping the text goes back; tapping the checkbox flips a local flag, swaps its icon and writes
 * the flag for this team id and notice text through PreferenceUtil on every tap.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class NoticeDetailActivity extends BaseActivity{


    private String notice;

    private TextView tv_team_notice;
    private ViewGroup cb_announcement;
    private ImageView iv_announcement_icon;
    private String team_id;

    /**
     * Always starts unchecked when the screen opens; the stored preference is written here but
     * never read.
     */
    private boolean isChecked = false;


    @Override
    protected int getContentViewRes() {
        return R.layout.team_notice_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        notice = intent.getStringExtra("key_notice_content");
        team_id = intent.getStringExtra("key_team_id");

        // With no notice text the views are neither bound nor given listeners, leaving the bare
        // layout.
        if(TextUtils.isEmpty(notice)){
            return;
        }

        tv_team_notice = (TextView) findViewById(R.id.tv_team_notice);
        cb_announcement = (ViewGroup) findViewById(R.id.cb_announcement);
        iv_announcement_icon = (ImageView) findViewById(R.id.iv_announcement_icon);
        tv_team_notice.setText(notice);

        tv_team_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        cb_announcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and stores it at once, so unchecking again saves false
                // for the same team and notice.
                isChecked = !isChecked;
                iv_announcement_icon.setImageResource(isChecked ? R.drawable.announcement_checkbox_select : R.drawable.announcement_checkbox);

                // 若选择不再显示, 保存标记不再展示
                PreferenceUtil.getInstance().setAnnoucementStatus(team_id, notice, isChecked);
            }
        });
    }
}
