/*
 * Shows one topic post as a web page inside a pull-to-refresh WebView and acts as the view side of
 * a presenter contract. Launch extras give a post id, a PostBean and a flag that asks for the
 * comment input bar to open. The presenter is picked by enterprise type before the views exist, so
 * initView can take its web client and then start it. Taps on the title bar and bottom bar go to
 * presenter callbacks, and the presenter drives the screen back through the setters, the input
 * dialog and the save dialog below.
 */
package com.cyneren.wfx.module.post;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalvador.comm.EnterpriseTypeUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.post.postDetail.MMZLPostDetailPresenter;
import com.cyneren.wfx.module.post.postDetail.PostDetailContract;
import com.cyneren.wfx.module.post.postDetail.PostDetailPresenter;
import com.cyneren.wfx.module.view.InputBarDialogFragment;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PullToRefreshYLBaseWebView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;

public class IndexDetailActivity extends BaseActivity implements PostDetailContract.View {
    public static final String IS_MATERIAL = "isMaterial";
    private View bottomView;
    private YLBaseWebView webview;
    private PullToRefreshYLBaseWebView pullToRefreshWebView;
    private PostBean postBean;
    private IndexDetailActivity activity = this;
    private String id = "";


    private View layout_action_bar;
    private TextView tv_comment;
    private CheckBox tv_zan_num;

    private TextView tv_title;
    private RelativeLayout layout_right;
    private TextView tv_right;

    private InputBarDialogFragment inputBarDialogFragment;

    /**
     * Set from the "flag" extra; when true, the input bar is opened about 500 ms after initView.
     */
    private boolean isComment = false;
    private Handler handler = new Handler();
    /**
     * True between onResume and onPause; the delayed input-bar task checks it so it does not show
     * the dialog fragment while the activity is paused.
     */
    private boolean isResumedState = false;
    /**
     * Set when that task fires while paused, so onResume opens the input bar instead.
     */
    private boolean pendingInputPopBar = false;

    private PostDetailContract.PostDetailPresenter mPresenter;

    @Override
    protected void preInit() {
        super.preInit();
        isComment = getIntent().getBooleanExtra("flag", false);
        id = getIntent().getStringExtra("id");
        postBean = (PostBean) getIntent().getSerializableExtra("key_post");
        // Must be set here, before initView, because initWebView reads the presenter's web client
        // and initView ends with start().
        mPresenter = getPresenter();

    }

    private PostDetailContract.PostDetailPresenter getPresenter() {
        // Both presenters receive this activity as context and as view.
        if(EnterpriseTypeUtil.isBaseEnterprise()){
            return new MMZLPostDetailPresenter(this, this);
        }else {
            return new PostDetailPresenter(this, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumedState = true;
        if (pendingInputPopBar) {
            // Cleared before showing, so a later resume does not open a second input bar.
            pendingInputPopBar = false;
            showInputPopBar();
        }
    }

    @Override
    protected void onPause() {
        isResumedState = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, including the delayed input-bar task, so it
        // cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_index_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_back_title = (TextView) findViewById(R.id.tv_back_title);
        tv_title = (TextView) findViewById(R.id.tv_title);

        layout_right = (RelativeLayout) findViewById(R.id.layout_right);
        // INVISIBLE keeps the button's space in the title bar; the presenter can reveal it through
        // showTitleRightLayout.
        hideTitleRightLayout();//默认影藏
        layout_right.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);

        // Both fields point to the same view, which starts GONE until the presenter calls
        // showBottomView.
        bottomView = layout_action_bar = findViewById(R.id.layout_action_bar);
        hideBottomView();

        View tv_popLayout = bottomView.findViewById(R.id.tv_popLayout);
        View tv_comment_numLayout = bottomView.findViewById(R.id.tv_comment_numLayout);
        View tv_zan_numLayout = bottomView.findViewById(R.id.tv_zan_numLayout);

        tv_comment = (TextView) bottomView.findViewById(R.id.tv_comment_num);
        tv_zan_num = (CheckBox) bottomView.findViewById(R.id.tv_zan_num);

        // The comment and like counters and their layouts start GONE, so only the pop layout in
        // the bottom bar can receive taps until something shows them again.
        tv_zan_num.setVisibility(View.GONE);
        tv_comment.setVisibility(View.GONE);
        tv_comment_numLayout.setVisibility(View.GONE);
        tv_zan_numLayout.setVisibility(View.GONE);
        tv_back_title.setOnClickListener(this);
        tv_title.setText("话题详情");


        tv_popLayout.setOnClickListener(this);
        tv_comment_numLayout.setOnClickListener(this);
        tv_zan_numLayout.setOnClickListener(this);

        // The page URL is the team post content base plus the id extra; a missing extra appends
        // the text null.
        initWebView(ServerUrl.INDEX.getTeamPostDetailContentUrl() + id);

        if (isComment) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Does nothing if the user left during the 500 ms delay.
                    if (isFinishing())
                        return;
                    if (isResumedState)
                        showInputPopBar();
                    else
                        pendingInputPopBar = true;
                }
            }, 500);
        }
        // Started last, after the WebView and its clients are in place.
        mPresenter.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tappable view maps to one presenter action, except the back title, which closes the
        // screen.
        switch (v.getId()) {
            case R.id.layout_right:
                mPresenter.onRightLayoutClick();
                break;
            case R.id.tv_back_title:
                finish();
                break;
            case R.id.tv_popLayout:
                mPresenter.onSaveClick();
                break;
            case R.id.tv_comment_numLayout:
                mPresenter.onLayoutCommentClick();
                break;
            case R.id.tv_zan_numLayout:
                mPresenter.onLayoutAgreeClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void setCommentText(String commentStr) {
        tv_comment.setText(commentStr);
    }

    @Override
    public void setAgreeNum(String perseStr) {
        // setAgreeNum and setAgreeCBText both write the like checkbox's label.
        tv_zan_num.setText(perseStr);
    }

    @Override
    public void setAgreeCheckBoxChecked(boolean flag) {
        tv_zan_num.setChecked(flag);
    }

    @Override
    public void showTitleRightLayout() {
        layout_right.setVisibility(View.VISIBLE);

    }

    @Override
    public void setRightTvBackgroundRes(int resId) {
        tv_right.setBackgroundResource(resId);
    }

    @Override
    public boolean isAgreeCbChecked() {
        return tv_zan_num.isChecked();
    }

    @Override
    public void setAgreeCBEnabled(boolean enabled) {
        tv_zan_num.setEnabled(enabled);
    }

    @Override
    public void setAgreeCBText(String text) {
        tv_zan_num.setText(text);
    }

    @Override
    public void showInputPopBar() {
        // A new fragment replaces the field on each call, so dismissPopWindow and the edit-text
        // accessors act on the latest one and need this to have run at least once.
        inputBarDialogFragment = new InputBarDialogFragment();
        inputBarDialogFragment.setOnSendClickListener(new InputBarDialogFragment.OnSendClickListener() {
            @Override
            public void onSendClicked(View layout_input_bar, String content) {
                mPresenter.onSendBtnClick(content);
            }
        });
        inputBarDialogFragment.show(getSupportFragmentManager(), "");
    }


    /**
     * 初始化WebView
     *
     * @param url
     */
    private void initWebView(String url) {
        Log.e(TAG, "url: " + url);
        pullToRefreshWebView = (PullToRefreshYLBaseWebView) findViewById(R.id.webview);
        webview = pullToRefreshWebView.getRefreshableView();
        // Only pull-down is allowed; the chrome client below closes the header when loading
        // reaches 100 percent.
        pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        // The presenter supplies the WebViewClient, which is why it must exist before initView.
        webview.setWebViewClient(mPresenter.getWebClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 means the page finished, so the pull-to-refresh indicator is
                // closed.
                if (newProgress == 100) {
                    pullToRefreshWebView.onRefreshComplete();
                }
            }
        });
        // The first load goes through WebViewUtil, while webViewLoadUrl calls loadUrl directly.
        loadDefaultUrl(url);
    }

    @Override
    public void loadDefaultUrl(String url) {
        WebViewUtil.loadDefaultUrl(url, webview, this);
    }

    @Override
    public WebView getWebView() {
        return webview;
    }

    @Override
    public void dismissPopWindow() {
        inputBarDialogFragment.dismiss();
    }

    @Override
    public void webViewLoadUrl(String url) {
        webview.loadUrl(url);
    }

    @Override
    public String getPopWindowEditTextContent() {
        return inputBarDialogFragment.getEditTextString();
    }

    @Override
    public void setPopWindowEditTextContent(String content) {
        inputBarDialogFragment.setEditTextContent(content);
    }

    @Override
    public void showSaveSuccessDialog() {
        // No dialog is built once the activity is finishing, since its window is going away.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(IndexDetailActivity.this);
        builder.setTitle("图文保存");
        builder.setMessage("图片已保存至相册,文字已复制");
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }

    @Override
    public void hideTitleRightLayout() {
        layout_right.setVisibility(View.INVISIBLE);
    }


    @Override
    public void setPresenter(PostDetailContract.PostDetailPresenter presenter) {
    }

    @Override
    public void showBottomView() {
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomView() {
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public PostBean getPostBeanPre() {
        return postBean;
    }

}
