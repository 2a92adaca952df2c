/*
 * Base screen for editing one piece of team information in a single EditText. initView binds the
 * field, the root layout and the hint text. It takes the title, the starting text and an editable
 * flag from the intent, and when the flag is false or absent it hides the title-bar action and
 * blocks typing. Subclasses call setBiggerEditText for multi-line text and setHintText to show a
 * caption, and they may override getContentViewRes to swap the layout. Their onCreate code relies
 * on these views already being bound.
 */
package com.cyneren.wfx.module.team.ModifyInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 修改信息基类
 */
public class ModifyInfoBaseActivity extends BaseActivity {

    public static final String TITLE_TAG    = "title";
    public static final String CONTENT_TAG  = "content";
    /**
     * Intent boolean key; it defaults to false, so a launcher that leaves it out gets a read-only
     * screen.
     */
    public static final String CAN_MODIFY_TAG = "canmodify";
    public static final String TEAM_INFO="团队介绍";
    public static final String TEAM_NAME="团队名称";


    protected EditText               modifyEditText;
    protected LinearLayout           modifyRootLayout;
    protected TextView               hintText;
    protected String                 mTitle;
    protected boolean                isCanModify;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected void initView() {
        super.initView();
        modifyEditText = (EditText) findViewById(R.id.modifyEditText);
        modifyRootLayout = (LinearLayout) findViewById(R.id.modifyRootLayout);
        mTitle = getIntent().getStringExtra(TITLE_TAG);
        if (!TextUtils.isEmpty(mTitle)) setTitleRes(mTitle);
        isCanModify = getIntent().getBooleanExtra(CAN_MODIFY_TAG, false);
        String content = getIntent().getStringExtra(CONTENT_TAG);
        modifyEditText.setText(content);
        modifyEditText.setSingleLine();
        hintText = (TextView) findViewById(R.id.hintText);
        if (!isCanModify) setCannotModify();
    }



    protected void setHintText(String info){
        // An empty or null caption leaves hintText as it was instead of hiding it.
        if(!TextUtils.isEmpty(info)){
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(info);
        }
    }

    public void setBiggerEditText() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) modifyEditText
                .getLayoutParams();
        // Converts 200dp to pixels for the current density; the field is then top-left aligned and
        // made multi-line, undoing the setSingleLine from initView.
        layoutParams.height = Utils.dp2px(this, 200);
        modifyEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        modifyEditText.setLayoutParams(layoutParams);
        modifyEditText.setSingleLine(false);
    }

    public void setCannotModify() {
        tv_bar_right_title.setVisibility(View.GONE);
        modifyEditText.setKeyListener(null);
        modifyEditText.setHint("");
    }

    @Override protected int getContentViewRes() {
        return R.layout.activity_info_modify;
    }
}
