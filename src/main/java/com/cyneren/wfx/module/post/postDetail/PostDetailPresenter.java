/*
 * Drives the post-detail screen. start() fetches the post, and each network result comes back
 * through onResponseSuccess or onResponseFail keyed by a request type code, which updates the view
 * and the loaded postBean. The post and its comments are shown in a WebView whose client catches
 * ylwfx: URLs to reply to or delete a comment; the result is pushed back into the page as
 * javascript: URLs. Like and comment counts are copied into the caller's post and returned as the
 * activity result. After onDestroy the view, activity and data source are null, so late responses
 * are dropped.
 */
package com.cyneren.wfx.module.post.postDetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.logic.DownLoadFilesLogic;
import com.cyneren.wfx.logic.SimpleDownLoadFiles;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.ModifyPostsDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.SharePostPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.PostShareRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailPresenter implements PostDetailContract.PostDetailPresenter, IDataResponse {

    protected PostDetailContract.View mView;
    protected Activity mActivity;
    protected DownLoadFilesLogic downLoadFilesLogic;
    protected DownLoadSharePictures downLoadPicturesTask;
    protected PostDetailDataSource mDataSource;
    protected String jsToRun;
    protected String mPostId;
    /**
     * URL marker whose text after it is a comment id to reply to; 19 characters long, which is the
     * offset used when cutting out the id.
     */
    public final static String WDWD_TOPICCOMMENT = "ylwfx:topiccomment:";
    /**
     * URL marker whose text after it is a comment id to delete; 20 characters long, matching the
     * substring offset in Index2WebClient.
     */
    public final static String WDWD_COMMENTDELETE = "ylwfx:commentdelete:";
    public final static int COMMENT_MAIN = 1;   // 是否是主贴,1为主贴
    public final static int COMMENT_SUB = 2;    // 是否是主贴,2为子贴
    /**
     * Target of the next comment: null or empty means a comment on the post itself, otherwise a
     * reply to this comment id.
     */
    protected String comment_id;
    protected final String b_id;
    /**
     * Last post loaded from the server; null until the first detail response, so handlers that use
     * it assume that response has arrived.
     */
    protected PostBean postBean;
    protected MemberTeamRelation memberTeamRelation;
    protected ModifyPostsDialog modifyPostsDialog;
    /**
     * Post passed in by the calling screen, if any; its like and comment figures are kept in step
     * and sent back in resultDataIntent.
     */
    protected final PostBean paramPost;
    protected final boolean flag;
    protected final Intent resultDataIntent;
    protected int comments_type;

    protected final static int RIGHT_TYPE_SHARE = 1;   // 右侧按钮为分享按钮
    protected final static int RIGHT_TYPE_TEAM = 2;    // 右侧按钮为小组按钮
    /**
     * Stays 0 until the team-relation response; onRightLayoutClick treats 0 like RIGHT_TYPE_SHARE.
     */
    protected int right_type = 0;
    protected ShareDialog shareDialog;    // 分享
    protected WebViewProcess webviewprocess = new WebViewProcess();

    public PostDetailPresenter(Activity activity, PostDetailContract.View mView) {
        this.mActivity = activity;
        this.mView = mView;
        mDataSource = new PostDetailRepository(activity, this);
        downLoadFilesLogic = new DownLoadFilesLogic();
        downLoadPicturesTask = new DownLoadSharePictures();
        b_id = PreferenceUtil.getInstance().getShopId();
        // Reads the caller's post, the "flag" extra and the post id from the launching intent; the
        // id may later be replaced by the server's id in onGetDetailBean.
        paramPost = (PostBean) activity.getIntent().getSerializableExtra("key_post");
        flag = activity.getIntent().getBooleanExtra("flag", false);
        resultDataIntent = new Intent();
        mPostId = activity.getIntent().getStringExtra("id");
        // Hooks the host's destroy callback so an open share dialog is torn down with the
        // activity.
        if (mActivity instanceof ComponentActivity) {
            ((ComponentActivity) mActivity).componentLifeStateListener = new ComponentLifeStateListener() {
                @Override
                public void onStart(String tag) {

                }

                @Override
                public void onDestroy(String tag) {
                    if (shareDialog != null) {
                        shareDialog.onDestroy();
                    }
                }
            };
        }
    }

    @Override
    public void start() {
        mDataSource.getPostDetail(mPostId);
    }

    @Override
    public void onLayoutAgreeClick() {
        // Rapid repeat taps are ignored; otherwise the current checkbox state picks unlike or
        // like.
        if (Utils.isFastDoubleClick()) {
            return;
        } else if (mView.isAgreeCbChecked()) {
            mDataSource.requestNetData_unagree(mPostId);
        } else {
            mDataSource.requestNetData_agree(mPostId);
        }
        // The checkbox stays disabled until the like/unlike response; both onLikeOrUnLike and
        // onResponseFail for 5001/5007 enable it again, which blocks a second request while one is
        // pending.
        mView.setAgreeCBEnabled(false);
    }

    @Override
    public void onSaveClick() {
        if (postBean == null) {
            return;
        }
        // With images, the progress dialog is closed by DownLoadSharePictures once downloads
        // finish; without images it is closed right away and only the text is copied.
        LoadingDialogController.getInstance().showProgressDialog("", mActivity);
        if (com.cyneren.wfx.comm.Utils.isListNotEmpty(postBean.posts.images)) {
            List<String> listurl = new ArrayList<>();
            for (PostBean.PostImage item : postBean.posts.images) {
                listurl.add(item.url);
            }

            downLoadFilesLogic.downLoadFiles(listurl, downLoadPicturesTask);
        } else {
            LoadingDialogController.getInstance().dismissProgressDialog();
            com.cyneren.wfx.comm.Utils.copyContent(mActivity, postBean.posts.content);
            mView.showSaveSuccessDialog();
        }
    }

    @Override
    public void onSendBtnClick(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int type = getCommentType();
        mDataSource.requestNetData_detailcomment(mPostId, comment_id, type, content);
    }

    private int getCommentType() {
        // For example, after onLayoutCommentClick clears comment_id this gives COMMENT_MAIN (1);
        // after a tapped "ylwfx:topiccomment:77" link it gives COMMENT_SUB (2).
        return TextUtils.isEmpty(comment_id) ? COMMENT_MAIN : COMMENT_SUB;
    }

    @Override
    public void onLayoutCommentClick() {
        // Clearing the target makes the next send a comment on the post rather than a reply left
        // over from an earlier tap.
        comment_id = null;
        mView.showInputPopBar();
    }

    @Override
    public WebViewClient getWebClient() {
        return new Index2WebClient();
    }

    @Override
    public void onRightLayoutClick() {
        if (right_type == RIGHT_TYPE_TEAM) {
            ShowDialog();
        } else {
            // Covers RIGHT_TYPE_SHARE and the initial 0.
            onShareClick(postBean.posts);
        }

    }

    protected void onShareClick(PostBean.Posts posts) {
        shareDialog = new ShareDialog(mActivity);
        ShareIndex shareIndex = ShareIndex.obatinTeamPostIndex(postBean);
        SharePostPresenter sharePostPresenter = new SharePostPresenter(shareDialog, new PostShareRepository(posts)).setShareIndex(shareIndex);
        shareDialog.setPresenter(sharePostPresenter);
        shareDialog.show();
    }

    private void ShowDialog() {
        // Does nothing until the team relation is known, because the dialog needs to know whether
        // the user manages the team.
        if (memberTeamRelation != null) {
            modifyPostsDialog = new ModifyPostsDialog((BaseActivity) mActivity, postBean.posts,
                    memberTeamRelation.isManagerOrOwner(), this,
                    new ModifyPostsDialog.ModifyPostsDelegate() {
                        @Override
                        public void onShare(PostBean.Posts posts) {
                            onShareClick(posts);
                        }
                    }
            );
            modifyPostsDialog.show();
        }

    }

    protected void onTopicComment(String url, int index) {
        // The id is everything after the marker, e.g. "...ylwfx:topiccomment:77" gives "77".
        comment_id = url.substring(index + 19);
        mView.showInputPopBar();
    }

    @Override
    public void onDestroy() {
        // Responses that arrive after this point are ignored.
        mActivity = null;
        mDataSource = null;
        mView = null;
    }

    @Override
    public void onResponseSuccess(int type, String content) {
        // The progress dialog is closed for every response, even one that arrives after onDestroy.
        LoadingDialogController.getInstance().dismissProgressDialog();
        if (mView == null) {
            return;
        }
        switch (type) {
            // 5002: post detail loaded.
            case 5002:
                onGetPostDetail(content);
                break;
            // 5003: comment posted.
            case 5003:
                onGetPostComment(content);
                break;
            // 5001 is treated as a like succeeding and 5007 as an unlike succeeding.
            case 5001:
                onLikeOrUnLike(1);
                break;
            case 5007:
                onLikeOrUnLike(0);
                break;
            // 3160: the user's relation to the post's team, requested at the end of
            // onGetDetailBean.
            case 3160:
                memberTeamRelation = JSON.parseObject(content, MemberTeamRelation.class);
                mView.showTitleRightLayout();
                // A user who neither manages the team nor owns the post (no b_id, or a b_id other
                // than this shop's) gets a share button on the YL platform and no button
                // elsewhere. Managers, owners and the post's own shop get the "more" menu.
                if (memberTeamRelation.isManagerOrOwner() == false
                        && (postBean.posts.b_id == null || postBean.posts.b_id.equals(PreferenceUtil.getInstance().getShopId()) == false)) {
                    if (JalvaDorConstant.isYLPlatform()) {
                        mView.setRightTvBackgroundRes(R.drawable.topbar_share);
                        right_type = RIGHT_TYPE_SHARE;
                    } else {
                        mView.hideTitleRightLayout();
                    }
                } else {
                    mView.setRightTvBackgroundRes(R.drawable.more_dynamic);
                    right_type = RIGHT_TYPE_TEAM;
                }
                break;
            case 5008:
                // jsToRun was built when the delete link was tapped; it removes the comment from
                // the page, then the detail is fetched again to refresh the counts.
                mView.webViewLoadUrl(jsToRun);
                jsToRun = "";
                mView.showToast("删除成功");
                mDataSource.getPostDetail(mPostId);
                break;
            case 3116:
                // 3116: result of an action chosen in ModifyPostsDialog.
                onModifyPostResult(type, content);
                break;
        }
    }

    private void onModifyPostResult(int type, String content) {
        // Branches on the action the dialog last sent; the local post flags are updated so a
        // reopened dialog shows the new state.
        if ("essence".equals(modifyPostsDialog.action)) {
            mView.webViewLoadUrl("javascript:app.setEssence(1);");
            postBean.posts.is_essence = 1;
        } else if ("cancel_essence".equals(modifyPostsDialog.action)) {
            mView.webViewLoadUrl("javascript:app.setEssence(0);");
            postBean.posts.is_essence = 0;
        } else if ("top".equals(modifyPostsDialog.action)) {
            postBean.posts.is_top = 1;
        } else if ("cancel_top".equals(modifyPostsDialog.action)) {
            postBean.posts.is_top = 0;
        } else if ("delete".equals(modifyPostsDialog.action)) {
            // A deleted post ends the screen with result code 1000 instead of returning paramPost.
            setResultIntent(true);
            mActivity.finish();
        }
        // The dialog gets the response as well, after the local state is updated.
        modifyPostsDialog.onResponseSuccess(type, content);
    }

    private void onGetPostComment(String content) {
        // The typed text is read before the edit field is cleared further down, because it becomes
        // the content of the comment inserted into the page.
        String popWindowEditTextContent = mView.getPopWindowEditTextContent();
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject info = new JSONObject();
            info.put("comment_id", comment_id);
            // getCommentType still reflects the comment_id used when the comment was sent.
            info.put("comments_type", getCommentType());
            info.put("content", popWindowEditTextContent);
            info.put("created_at", postBean.posts.created_at);
            info.put("id", jsonObject.getString("id"));
            info.put("liked_num", 0);

            JSONObject dealer = new JSONObject();
            dealer.put("avatar", PreferenceUtil.getInstance().getAvatar());
            dealer.put("dealer_id", "");
            dealer.put("nickname", PreferenceUtil.getInstance().getNickName());

            JSONObject data = new JSONObject();
            data.put("dealer", dealer);
            data.put("info", info);

            // The new comment is added to the page at once; the detail reload below then refreshes
            // the counts.
            String s = "javascript:app.add(${data});".replace("${data}", escapePercent(data.toString()));
            mView.webViewLoadUrl(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mView.setPopWindowEditTextContent("");
        mView.dismissPopWindow();
        // Reloads the post so the comment count shown is up to date, and asks the host to tell
        // team screens to refresh.
        mDataSource.getPostDetail(mPostId);
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).sendBroadcastToRefreshTeam(true);
        }

    }

    private static String escapePercent(String json) {
        return json.replace("%", "\\u0025");
    }

    private static String toJsString(String value) {
        // Quotes and escapes the value as a JSON string literal, so an id such as 42 is inserted
        // as "42" and quotes inside it cannot end the argument early.
        return escapePercent(JSONObject.quote(value));
    }

    private void onLikeOrUnLike(int status) {
        mView.setAgreeCBEnabled(true);
        postBean.is_liked = status;
        mView.setAgreeCheckBoxChecked(status == 1 ? true : false);
        int liked = postBean.posts.liked_num;
        // Moves the count by one in the direction of the new state, e.g. 9 becomes 10 on like and
        // 8 on unlike.
        postBean.posts.liked_num = status == 1 ? liked + 1 : liked - 1;
        liked = postBean.posts.liked_num;
        if (paramPost != null) {
            paramPost.posts.liked_num = liked;
            paramPost.is_liked = status;
            setResultIntent(false);
        }
        // The shown text is formatted by get10ThousandsStr, not the raw number.
        mView.setAgreeCBText(com.cyneren.wfx.comm.Utils.get10ThousandsStr(liked));
    }

    @Override
    public void onResponseFail(String error, int type, String message) {
        // After onDestroy only the progress dialog is closed.
        if (mView == null) {
            LoadingDialogController.getInstance().dismissProgressDialog();
            return;
        }
        switch (type) {
            case 5001:
            case 5007:
                mView.setAgreeCBEnabled(true);
                break;
            case 5003:
                mView.showToast(message);
                break;
            case 3116:
                // Errors for dialog actions are handed back to the dialog so it can report them.
                modifyPostsDialog.onResponseFail(error, type, message);
                break;
            case 5008:
                mView.showToast("删除失败");
                break;
            default:
                break;
        }
        // The progress dialog is closed here for every failure that reaches the switch.
        LoadingDialogController.getInstance().dismissProgressDialog();
    }


    protected void onGetPostDetail(String content) {
        JSONArray dataArray = JSON.parseArray(content);
        // An empty or missing array means the post does not exist; the bottom bar is hidden and
        // nothing else loads.
        if (dataArray == null || dataArray.size() == 0) {
            // 内容不存在
            mView.hideBottomView();
            return;
        }
        if (dataArray.size() > 0) {
            try {
                // Only the first element is used; a parse failure is printed and leaves the
                // previous postBean in place.
                PostBean postBean = JSON.parseObject(dataArray.getJSONObject(0).toJSONString(), PostBean.class);
                onGetDetailBean(postBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void onGetDetailBean(PostBean postBean) {
        this.postBean = postBean;
        int commentNum = postBean.posts.comment_num;
        // A negative comment count is shown as 0, but the raw value is still copied into
        // paramPost.
        commentNum = commentNum < 0 ? 0 : commentNum;
        mView.setCommentText(String.valueOf(commentNum));
        mView.setAgreeNum(String.valueOf(postBean.posts.liked_num));
        if (paramPost != null) {
            paramPost.posts.liked_num = postBean.posts.liked_num;
            paramPost.posts.comment_num = postBean.posts.comment_num;
            paramPost.is_liked = postBean.is_liked;
        }
        // The result is set right after load, so going back returns the fresh counts even if the
        // user does nothing.
        setResultIntent(false);
        // Later requests use the server's id for the post rather than the one from the intent.
        mPostId = postBean.posts.id;
        // Only ever checks the box; an unliked post leaves the checkbox as it was.
        if (postBean.is_liked == 1) {
            mView.setAgreeCheckBoxChecked(true);
        }
        // Starts the team-relation request whose response (3160) sets up the right-hand title
        // button.
        mDataSource.requestNetData_teamRelation(postBean.posts.team_id);
    }

    private void setResultIntent(boolean isDeleted) {
        if (isDeleted) {
            // Result 1000 is sent without data.
            mActivity.setResult(1000);
            return;
        }
        // Without a caller post the result is RESULT_CANCELED.
        if (paramPost != null) {
            resultDataIntent.putExtra("key_post", paramPost);
            mActivity.setResult(Activity.RESULT_OK, resultDataIntent);
        } else {
            mActivity.setResult(Activity.RESULT_CANCELED);
        }
    }

    public class DownLoadSharePictures extends SimpleDownLoadFiles {
        @Override
        public void downLoadFileFinished(List<File> listFile) {
            super.downLoadFileFinished(listFile);
            LoadingDialogController.getInstance().dismissProgressDialog();
            // An empty or null file list counts as a failed download; the post text is not copied
            // then.
            if (!com.cyneren.wfx.comm.Utils.isListNotEmpty(listFile)) {
                mView.showToast("文件下载失败");
                return;
            }
            com.cyneren.wfx.comm.Utils.copyContent(mActivity, postBean.posts.content);
            mView.showSaveSuccessDialog();

        }
    }

    class WebViewProcess extends BaseWebViewProcess {
        @Override
        public boolean onOtherUrl(WebView view, Activity activity, String url) {
            // Any URL the base handler takes is left to it; the rest are always consumed here.
            if (super.onOtherUrl(view, activity, url)) {
                return true;
            }
            // Forum topic pages on the configured domain load in this screen's view; any other
            // link opens in a separate web activity.
            if (url.contains(PreferenceUtil.getInstance().getYLDomainUrl()) && url.contains("forum/topic")){
                mView.loadDefaultUrl(url);
            } else {
                // app内打开h5
                UiHelper.startYLBaseWebViewActivity(activity, url);
            }
            return true;
        }
    }

    class Index2WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            int index;
            // A comment link makes the next send a reply to that comment.
            if ((index = url.indexOf(WDWD_TOPICCOMMENT)) != -1) {  // 评论点击
                onTopicComment(url, index);
            } else if ((index = url.indexOf(WDWD_COMMENTDELETE)) != -1) {   // 删除评论的点击
                // Skips the 20-character delete marker to get the comment id, and prepares the
                // page update that runs only once the server confirms the delete (5008).
                String id = url.substring(index + 20);
                jsToRun = "javascript:app.del(${id});".replace("${id}", toJsString(id));
                mDataSource.requestNetData_comment_click_delete(id);
            }
            // Every URL, ylwfx: ones included, is also passed to the shared inner-URL handler,
            // which falls back to WebViewProcess.onOtherUrl.
            WebViewProcessHelper.processInnerUrl(mView.getWebView(), mActivity, url, webviewprocess);
            // Returning true means the WebView never navigates by itself; all loads go through the
            // handlers above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

}
