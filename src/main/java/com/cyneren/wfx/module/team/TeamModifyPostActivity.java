/*
 * Shows an action menu for a single post: cancel, delete, mark as essence and pin to top. The post
 * id and an admin flag come from the launching intent, and non-admins see only cancel and delete.
 * Each action button sends one request through TeamModifyPostController with an operation string.
 * On success the loading dialog is dismissed and the screen closes; on failure only the dialog is
 * dismissed and the menu stays open.
 */
package com.cyneren.wfx.module.team;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.TeamModifyPostController;
import com.cyneren.wfx.module.BaseActivity;

public class TeamModifyPostActivity extends BaseActivity {
    /**
     * Callers must put the post id under this extra key. The field is public, static and not
     * final.
     */
    public static String POST_ID_TAG = "postid";
    private TextView cancelTv;
    private TextView deleteTv;
    private TextView setEssenceTv;
    private TextView setTopTv;
    private LinearLayout layoutcontent;

    private String postId;
    private TeamModifyPostController mController;
    private boolean isAdmin; //是否是管理员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extras are missing, postId stays null and isAdmin defaults to false, so only
        // cancel and delete are shown.
        postId = getIntent().getStringExtra(POST_ID_TAG);
        isAdmin = getIntent().getBooleanExtra("key_is_admin", false);

        mController = new TeamModifyPostController(this);

        layoutcontent = (LinearLayout) findViewById(R.id.layout_content);
        cancelTv = (TextView) findViewById(R.id.cancelTv);
        deleteTv = (TextView) findViewById(R.id.deleteTv);
        setEssenceTv = (TextView) findViewById(R.id.setEssenceTv);
        setTopTv = (TextView) findViewById(R.id.setTopTv);

        cancelTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        setEssenceTv.setOnClickListener(this);
        setTopTv.setOnClickListener(this);

        // Hiding these two buttons is the only permission check here; delete stays visible for
        // every user.
        if (!isAdmin) {
            setEssenceTv.setVisibility(View.GONE);
            setTopTv.setVisibility(View.GONE);
        }
    }

    //删除 加精 置顶接口
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancelTv:
                finish();
                break;
            case R.id.deleteTv:
                // All three actions send the same postId with a different operation string:
                // "delete", "essence" or "top".
                mController.requestModifyPost(this, postId, "delete");
                break;
            case R.id.setEssenceTv:
                mController.requestModifyPost(this, postId, "essence");
                break;
            case R.id.setTopTv:
                mController.requestModifyPost(this, postId, "top");
                break;
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, String resultInfo) {
        super.onResponseSuccess(requestCode, resultInfo);
        // The activity closes only after a successful response, so a failed request leaves the
        // user on the menu.
        disMissLoadingDialog();
        finish();

    }

    @Override
    public void onResponseFail(String msg, int code, String msg2) {
        super.onResponseFail(msg, code, msg2);
        // On failure the screen stays open, so the user can try again or cancel.
        disMissLoadingDialog();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_modify_post;
    }
}
