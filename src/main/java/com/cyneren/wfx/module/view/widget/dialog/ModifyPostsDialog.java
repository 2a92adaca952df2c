/*
 * Bottom sheet of actions for one post: top, essence, delete, feed, share and cancel. The
 * constructor stores the post and admin flag, builds a TeamModifyPostController around the
 * caller's response handler, and sets up the rows in init. Each click either sends a modify
 * request named by the action string or hands the post to the share delegate, and then closes the
 * dialog. The chosen action is kept in a field so that onResponseSuccess and onResponseFail can
 * build their toast from it.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.http.controller.TeamModifyPostController;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 修改讨论
 * 置顶、加精、删除等
 */
public class ModifyPostsDialog extends BaseDialog implements View.OnClickListener {

    protected BaseActivity mActivity;

    protected LinearLayout layoutcontent;
    protected TextView cancelTv;
    protected TextView deleteTv;
    protected TextView setEssenceTv;
    protected TextView setTopTv;
    protected TextView shareTv;
    protected TextView feedToYouLiaoTv;
    protected PostBean.Posts post;
    protected boolean isAdmin;
    protected TeamModifyPostController mController;
    public String action;
    private ModifyPostsDelegate modifyPostsDelegate;

    public ModifyPostsDialog(BaseActivity activity,
                             PostBean.Posts post,
                             boolean isAdmin,
                             IDataResponse response,ModifyPostsDelegate modifyPostsDelegate) {
        super(activity, R.layout.activity_team_modify_post, R.style.MyDialog);
        this.mActivity = activity;
        WindowManager.LayoutParams params = getParams();
        // Anchors the dialog to the bottom of the screen, with content height and the bottom-bar
        // animation.
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.anim_menu_bottombar;
        this.modifyPostsDelegate = modifyPostsDelegate;
        this.post = post;
        this.isAdmin = isAdmin;
        mController = new TeamModifyPostController(response);
        mController.setContext(activity);
        // init must run after post and isAdmin are assigned, because it reads both to decide row
        // visibility and labels.
        init();
    }

    protected void init() {
        layoutcontent = (LinearLayout) findViewById(R.id.layout_content);
        cancelTv = (TextView) findViewById(R.id.cancelTv);
        deleteTv = (TextView) findViewById(R.id.deleteTv);
        setEssenceTv = (TextView) findViewById(R.id.setEssenceTv);
        setTopTv = (TextView) findViewById(R.id.setTopTv);
        shareTv = (TextView) findViewById(R.id.shareTv);
        feedToYouLiaoTv = (TextView) findViewById(R.id.feedToYouLiaoTv);

        // A flag of 1 means the state is already set. The feed row is then hidden, and the essence
        // and top rows switch to their cancel labels, which onClick later reads to pick the
        // action.
        if (post.is_feed == 1)
            feedToYouLiaoTv.setVisibility(View.GONE);
        if (post.is_essence == 1) setEssenceTv.setText(R.string.cancel_essence);
        if (post.is_top == 1) setTopTv.setText(R.string.cancel_top);

        if(!JalvaDorConstant.isYLPlatform()){
            shareTv.setVisibility(View.GONE);
        }

        shareTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        setEssenceTv.setOnClickListener(this);
        setTopTv.setOnClickListener(this);
        feedToYouLiaoTv.setOnClickListener(this);

        // Non-admins lose the feed, essence and top rows whatever the post flags say. That leaves
        // delete, cancel and, on the matching platform, share.
        if (!isAdmin) {
            feedToYouLiaoTv.setVisibility(View.GONE);
            setEssenceTv.setVisibility(View.GONE);
            setTopTv.setVisibility(View.GONE);
        }

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setTopTv:
                action = "top";
                // The toggle direction comes from the row's label, not from the post flags. For
                // example, a post with is_top 1 shows the cancel_top label, so this click sends
                // cancel_top.
                if (setTopTv.getText().equals(mActivity.getString(R.string.cancel_top))) {
                    action = "cancel_top";
                }
                mController.requestModifyPost(mActivity, post.id, action);

                break;
            case R.id.setEssenceTv:
                action = "essence";
                if (setEssenceTv.getText().equals(mActivity.getString(R.string.cancel_essence))) {
                    action = "cancel_essence";
                }
                mController.requestModifyPost(mActivity, post.id, action);

                break;
            case R.id.deleteTv:
                action = "delete";
                mController.requestModifyPost(mActivity, post.id, action);

                break;
            case R.id.feedToYouLiaoTv:
                action = "feed";
                mController.requestModifyPost(mActivity, post.id, action);

                break;

            // Share does not assign action, so action keeps whatever the previous click set.
            case R.id.shareTv:
                if(modifyPostsDelegate != null){
                    modifyPostsDelegate.onShare(post);
                }
                break;

            case R.id.cancelTv:
            default:
                break;
        }

        // Every click closes the dialog, cancel included.
        dismiss();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    private void showToastOnRequestDone(boolean success) {
        String Msg = success ? "成功" : "失败";
        // For example, action essence with success gives the essence word followed by the success
        // word. A null or unrecognised action gives only the success or failure word.
        ToastUtil.showMessage(getContext(), getActionAsWord() + Msg);
    }

    /**
     * Maps the action field set in onClick to a readable label, returning an empty string for null
     * or unknown values.
     */
    private String getActionAsWord() {
        if ("essence".equals(action)) {
            return "加精";
        } else if ("cancel_essence".equals(action)) {
            return "取消加精";
        } else if ("top".equals(action)) {
            return "置顶";
        } else if ("cancel_top".equals(action)) {
            return "取消置顶";
        } else if ("feed".equals(action)) {
            return "同步到有料";
        } else if ("delete".equals(action)) {
            return "删除";
        } else {
            return "";
        }
    }

    /**
     * Asks the activity to refresh team data, then shows the toast. The int action parameter is
     * not read, because the toast wording comes from the String action field.
     */
    public void onResponseSuccess(int action, String result) {
        mActivity.sendBroadcastToRefreshTeam(true);
        showToastOnRequestDone(true);
    }

    public void onResponseFail(String messageCode, int handleCode, String message) {
        showToastOnRequestDone(false);
    }

    public interface ModifyPostsDelegate{

        void onShare(PostBean.Posts posts);
    }
}
