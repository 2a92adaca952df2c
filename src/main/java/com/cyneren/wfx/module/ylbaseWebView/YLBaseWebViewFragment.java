/*
 * Hosts a pull-to-refresh web view inside a fragment. It reads the URL and display flags from the
 * arguments that newInstance packs. A chrome client drives the title and the progress bar, and a
 * web client injects script after every finished page. The presenter is either injected through
 * setPresenter or created in onViewCreated, then started; it loads pages through loadUrl and
 * loadJs and receives photo paths from the camera core. Page scripts call back through listeners
 * to toggle the share icon, open a share dialog and fill the title bar's right-hand buttons.
 * Methods that touch mWebView or mCameraCore rely on initView having already assigned them.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.orhanobut.dialogplus.DialogPlus;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebClient;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.IWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.JSDataBean;
import com.cyneren.wfx.module.view.widget.WebViewProcess.NativeSelectorMethod;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PullToRefreshYLBaseWebView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewJSHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.util.List;

public class YLBaseWebViewFragment extends BaseFragment implements WebViewProcessHelper.HandleRightButtonListener,
        YLBaseWebViewConstract.View, View.OnClickListener, YLBaseWebViewActivity.OnActivityResultListener, MainActivity.Refreshable {

    private String mUrl;
    private boolean isPullToRefresh;
    protected boolean isLoadJS;
    /**
     * One process instance is shared: InsertJSWebviewClient is built around it in initView, and
     * onResume calls its onViewResume.
     */
    private final BaseWebViewProcess webViewProcess = new BaseWebViewProcess();
    private DialogPlus mPhotoDialog;
    private CameraCore mCameraCore;
    private GalleryHelper mGalleryHelper;
    private YLBaseWebViewConstract.YLWebViewPresenter mPresenter;
    private boolean isShowTitleBar = true;
    private boolean notShowBack;

    protected PullToRefreshYLBaseWebView pullToRefreshWebView;
    protected YLBaseWebView mWebView;
    protected TextView tv_bar_title;
    protected ProgressBar progressBar;
    protected View iv_share;
    private List<JSDataBean.Buttons> mButtons;
    private LinearLayout rl_bar_right;
    private TextView tv_back_title;

    @Override
    public void setNativeSelector(NativeSelectorMethod nativeSelector) {
        mWebView.setNativeSelector(new NativeSelectorMethod());
    }


    /**
     * A result code of 1001 only reloads the current page. Every other result goes to the camera
     * core, which reports the picked paths through the callback built in initView and on to
     * mPresenter.processPhotos.
     */
    @Override
    public void onActivityResultDelegate(int requestCode, int resultCode, Intent data) {
        if(resultCode == 1001) {
            mWebView.reload();
            return;
        }
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    /**
     * The bundle keys written here must stay in step with the getters in initView. Note that
     * isResfresh is stored under "ispullTorefresh" and isRefresh under "isNestedScroll", so
     * argument order matters to callers.
     */
    public static YLBaseWebViewFragment newInstance(boolean isShowTitleBar, boolean isResfresh, String url,
                                                    boolean isRefresh, boolean notShowBack){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitleBar", isShowTitleBar);
        bundle.putBoolean("ispullTorefresh", isResfresh);
        bundle.putString("KEY_URL", url);
        bundle.putBoolean("isNestedScroll", isRefresh);
        bundle.putBoolean("notShowBack", notShowBack);
        YLBaseWebViewFragment fragment = new YLBaseWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(YLBaseWebViewConstract.YLWebViewPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_ylbase_web_view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Requires arguments, as set by newInstance; a fragment built without them fails here.
        mUrl = getArguments().getString("KEY_URL");
        isShowTitleBar = getArguments().getBoolean("isShowTitleBar");
        notShowBack = getArguments().getBoolean("notShowBack");
        View titleBarLayout = view.findViewById(R.id.titleBarLayout);
        if(isShowTitleBar){
            titleBarLayout.setVisibility(View.VISIBLE);
        } else {
            titleBarLayout.setVisibility(View.GONE);
        }
        mGalleryHelper = new GalleryHelper();
        // Remote debugging of web contents is switched on only when the application's debuggable
        // flag is set.
        WebView.setWebContentsDebuggingEnabled(
                (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // A single path is passed on as is, and a list is converted to a String array before it
        // reaches the same presenter method. Failures produce no action.
        mCameraCore = new YLCameraCore(new CameraCore.CameraResult() {
            @Override
            public void onSuccess(String path) {
                mPresenter.processPhotos(path);
            }

            @Override
            public void onGetListSuccess(List<String> list) {
                mPresenter.processPhotos(list.toArray(new String[list.size()]));
            }

            @Override
            public void onFail(String message) {

            }
        }, getActivity());
        pullToRefreshWebView = ((PullToRefreshYLBaseWebView) view
                .findViewById(R.id.pullToRefreshWebView));
        tv_back_title = ((TextView) view.findViewById(R.id.tv_back_title));
        tv_bar_title = ((TextView) view.findViewById(R.id.tv_bar_title));
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        iv_share = view.findViewById(R.id.iv_share);
        rl_bar_right = ((LinearLayout) view.findViewById(R.id.rl_bar_right));

        tv_back_title.setCompoundDrawablesWithIntrinsicBounds(SkinResourceUtil.getDrawable(R.drawable.left_top_close), null, null, null);
        iv_share.setOnClickListener(this);
        tv_back_title.setOnClickListener(this);
        if(notShowBack) {
            tv_back_title.setVisibility(View.GONE);
        }
        // The value defaults to true when the key is absent. When it is false, pulling starts
        // disabled, though setCanLoadMore can later enable pulling from the end.
        isPullToRefresh = getArguments().getBoolean("ispullTorefresh", true);
        mWebView = pullToRefreshWebView.getRefreshableView();
        if(!isPullToRefresh) {
            pullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // The chrome client handles the title and the progress. The web client injects script on
        // page finish through changeLoadJSState.
        mWebView.setWebChromeClient(commonWebChromeClient);
        mWebView.setWebViewClient(new InsertJSWebviewClient(webViewProcess));
        mWebView.setHandleRightButtonListener(this);
        mWebView.setHandleMenuListener(new WebViewProcessHelper.HandleShareMenuListener() {
            @Override
            public void onHideShareMenu() {
                iv_share.setVisibility(View.GONE);
            }

            @Override
            public void onShowShareMenu() {
                iv_share.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShare(ShareInfo shareInfo) {
                // A null share info is ignored. Otherwise each share request builds a fresh dialog
                // and presenter rather than reusing the previous ones.
                if(shareInfo == null ) return;
                shareDialog = new ShareDialog(getActivity());
                BaseSharePresenter sharePresenter = new BaseSharePresenter(shareDialog, new BaseShareModelRepository(2, shareInfo));
                shareDialog.setPresenter(sharePresenter);
                shareDialog.show();
            }
        });
        // This call runs last, after mWebView has been assigned a few lines above, because the
        // override dereferences it.
        setViewNestedScroll();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter injected earlier through setPresenter is kept; only when none exists is the
        // default one created. It is then started, so the load flow begins once the view exists.
        if (mPresenter == null) {
            mPresenter = new YLBaseWebViewPresenter(this, getActivity());
        }
        mPresenter.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void refresh() {
        mWebView.reload();
    }

    @Override
    protected void setViewNestedScroll() {
        mWebView.setNestedScrollingEnabled(isNestedScroll);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The mode follows from two flags. More items and pull-to-refresh give BOTH; more items
     * without pull-to-refresh give PULL_FROM_END. No more items with pull-to-refresh give
     * PULL_FROM_START, and neither flag gives DISABLED.
     */
    public void setCanLoadMore(boolean isMore){
        PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.DISABLED;
        if (isMore) {
            if(isPullToRefresh){
                mode = PullToRefreshBase.Mode.BOTH;
            }else {
                mode = PullToRefreshBase.Mode.PULL_FROM_END;
            }
        } else {
            if (isPullToRefresh) {
                mode = PullToRefreshBase.Mode.PULL_FROM_START;
            }
        }
        pullToRefreshWebView.setMode(mode);
    }

    @Override
    public void showActivityCenterToast(String msg) {
        showCenterToast(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag means script counts as not injected until the next onPageFinished sets
        // it again through changeLoadJSState.
        isLoadJS = false;
        webViewProcess.onViewResume();
    }

    @Override
    public void onDestroy() {
        // Relies on onViewCreated having assigned mPresenter before the fragment is destroyed.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * show photo dialog
     */
    @Override
    public void showPhotoDialog() {
        // The dialog is built lazily on first use and reused afterwards, so it keeps the camera
        // core it was created with.
        if (mPhotoDialog == null) {
            mPhotoDialog = mGalleryHelper.getPhotoDialog(getActivity(), mCameraCore);
        }
        mPhotoDialog.show();
    }

    @Override
    public void setRemainPicNum(byte num) {
        // The count is stored straight into the gallery helper's field, limited to the byte range.
        mGalleryHelper.remainPicNum = num;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void loadJs(String jsLoadUrl) {
        mWebView.loadUrl(jsLoadUrl);
    }

    @Override
    public void loadUrl(String url) {
        // A null or empty URL shows a blank page instead of loading anything.
        if (TextUtils.isEmpty(url)) {
            mWebView.loadUrl("about:blank");
            return;
        }
        String newUrl = WebViewProcessHelper.replaceSpecialUrl(url);
        if (!newUrl.startsWith("http") && !newUrl.startsWith("https")) {
            newUrl = "https://" + newUrl;
        }
        MLog.e("webView load url", newUrl);
        // URLs containing the checked host string are rewritten by processTaoBaoUrl before
        // WebViewUtil loads them.
        if (newUrl.contains("taobao.com")) {
            newUrl = processTaoBaoUrl(newUrl);
        }
        WebViewUtil.loadDefaultUrl(newUrl, mWebView, getActivity());
    }

    /**
     * 注入js，成功则标记为已注入，否则重置标记
     * @param view
     * @param url
     */
    protected void changeLoadJSState(WebView view, String url) {
        // The flag mirrors the result of WebViewJSHelper.insertJS for each finished page, so a
        // failed injection resets it to false.
        if (WebViewJSHelper.insertJS(view, url)) {
            isLoadJS = true;
        } else {
            isLoadJS = false;
        }
    }

    protected String processTaoBaoUrl(String newUrl) {
        // The rewrite applies only when the URL carries a non-empty "pid" query parameter;
        // otherwise the URL is returned unchanged.
        Uri uri = Uri.parse(newUrl);
        String pid = uri.getQueryParameter("pid");
        if (!TextUtils.isEmpty(pid)) {
            // 如果为淘宝联盟的链接，那么将其分类型拼接好，再加载
            newUrl = WebViewProcessHelper.getSpecialTaoBaoUrl(uri);
            return newUrl;
        }
        return newUrl;
    }

    @Override
    public void setProcessor(YLBaseWebViewPresenter.TheWebViewProcessor theWebViewProcessor) {
        mWebView.setProcess(theWebViewProcessor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_title:
                onBackPressed();
                break;
            case R.id.iv_share:
                mPresenter.onShare();
                break;
        }
    }

    /**
     * 右上角点击事件
     *
     * @param button
     */
    private void onRightBtnClick(JSDataBean.Buttons button) {
        // Clicks do nothing until onRightButton has stored a non-empty list. A "js" action runs
        // action_params as a javascript: URL. A "native" action is handed to processInnerUrl
        // together with the web view's current processor, and any other type is ignored.
        if (!Utils.isListNotEmpty(mButtons)) {
            return;
        }
        if (button.action_type.equals("js")) {
            //说明该按钮是加载js
            mWebView.loadUrl("javascript:" + button.action_params);
        } else if(button.action_type.equals("native")) {
            WebViewProcessHelper.processInnerUrl(mWebView, getActivity(), button.action_params, mWebView.getProcess());
        }
    }

    public void onBackPressed() {
        // The page history is used first, so the fragment closes only once the web view cannot go
        // back any further.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            onClose();
        }
    }

    /**
     * 处理当点击关闭按钮后的事件
     */
    protected void onClose() {
        // Closing has effect only when the host activity is a BaseActivity; other hosts ignore it.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).backToPrevious();
        }
    }

    /**
     * 显示网页传来的右上按钮
     * @param buttonsList
     */
    @Override
    public void onRightButton(List<JSDataBean.Buttons> buttonsList) {
        // An empty or null list leaves the existing buttons in place. Otherwise the bar is cleared
        // and rebuilt from the new list.
        if (!Utils.isListNotEmpty(buttonsList)) {
            return;
        }
        mButtons = buttonsList;
        rl_bar_right.removeAllViews();
        for (int i = 0; i < mButtons.size(); i++) {
            // Each button is inserted at index 0, so the list order ends up reversed on screen:
            // [A, B, C] shows as C, B, A from left to right.
            showRightButton(buttonsList.get(i));
        }
    }

    /**
     * 显示右上按钮
     *
     * @param button
     */
    private void showRightButton(final JSDataBean.Buttons button) {
        // With the title bar hidden or the fragment detached, no views are added, even though
        // mButtons has already been replaced.
        if (!isShowTitleBar) return;
        if (!isAdded()) return;
        // A button with a name becomes a text label; a button without one is shown as an image
        // loaded from its icon URI.
        if (!TextUtils.isEmpty(button.name)) {
            rl_bar_right.addView(newJsTextView(button), 0);
        } else {
            rl_bar_right.addView(newJsImageView(button), 0);
        }
    }

    private TextView newJsTextView(final JSDataBean.Buttons button) {
        TextView textView = new TextView(getActivity());
        textView.setText(button.name);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(SkinResourceUtil.getColor(R.color.color_title_color));
        LinearLayout.LayoutParams lp = getRightButtonParams();
        // Text buttons keep the 24dp height but widen to fit their label.
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(lp);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightBtnClick(button);
            }
        });
        return textView;
    }

    private SimpleDraweeView newJsImageView(final JSDataBean.Buttons button) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getActivity());
        simpleDraweeView.setLayoutParams(getRightButtonParams());
        simpleDraweeView.setImageURI(Uri.parse(button.icon));
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightBtnClick(button);
            }
        });
        return simpleDraweeView;
    }

    private LinearLayout.LayoutParams getRightButtonParams() {
        // Buttons are 24dp squares. The right margin is measured when the params are built: it is
        // 6dp when the bar already holds more than one child or the share icon is visible. With
        // zero or one child and the share icon hidden, it is 0.
        int wh = Utils.dp2px(getActivity(), 24);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = rl_bar_right.getChildCount() > 1 || iv_share.getVisibility() == View.VISIBLE
                ? Utils.dp2px(getActivity(), 6) : 0;
        return lp;
    }

    WebChromeClient commonWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are skipped, so the bar keeps the previous page's title.
            if (!TextUtils.isEmpty(title)) {
                tv_bar_title.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the pull-to-refresh spinner is stopped, any completion listener is notified
            // and the bar is hidden. Below 100 the bar is made visible again, if needed, and
            // updated.
            if (newProgress == 100) {
                pullToRefreshWebView.onRefreshComplete();
                if(onRefreshCompleteListener != null){
                    onRefreshCompleteListener.onRefreshComplete();
                }
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    /**
     * Script is injected only after the base client has finished its own page-finished handling.
     */
    class InsertJSWebviewClient extends BaseWebClient {
        public InsertJSWebviewClient(IWebViewProcess process) {
            super(process);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 加载完之后执行js操作
            changeLoadJSState(view, url);
        }
    }

    /**
     * Base handling runs first. Then http and https URLs are loaded in mWebView through
     * WebViewUtil, and true is returned for every URL, including other schemes.
     */
    class MMTuanWebViewProcess extends BaseWebViewProcess {
        @Override
        public boolean onOtherUrl(WebView view, Activity activity, String url) {
            super.onOtherUrl(view, activity, url);
            if (url.startsWith("http://") || url.startsWith("https://")) {
                WebViewUtil.loadDefaultUrl(url, mWebView, getActivity());
            }
            return true;
        }
    }

    /**
     * Returning false for http and https lets the web view load those pages itself, while true for
     * other schemes stops them loading in the view. Finished pages get the same script injection
     * as in InsertJSWebviewClient.
     */
    class MMTuanWebviewClient extends BaseWebClient {
        public MMTuanWebviewClient(IWebViewProcess process) {
            super(process);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            changeLoadJSState(view, url);
        }
    }
}
