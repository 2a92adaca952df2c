package com.cyneren.wfx.module.post.postDetail;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

/**
 * A post's detail page (a web view with like, comment and save bars) and its presenter.
 */
public interface PostDetailContract {

    interface View extends BaseView<PostDetailPresenter> {
        WebView getWebView();

        void loadDefaultUrl(String url);

        void webViewLoadUrl(String url);

        PostBean getPostBeanPre();

        void setCommentText(String commentStr);

        void setAgreeNum(String perseStr);

        boolean isAgreeCbChecked();

        void setAgreeCheckBoxChecked(boolean flag);

        /**
         * Lets the presenter block the like box, for example while a like or unlike request is
         * pending.
         */
        void setAgreeCBEnabled(boolean enabled);

        void setAgreeCBText(String text);

        void showTitleRightLayout();

        void hideTitleRightLayout();

        void setRightTvBackgroundRes(int resId);

        void showBottomView();

        void hideBottomView();

        void showInputPopBar();

        void dismissPopWindow();

        String getPopWindowEditTextContent();

        void setPopWindowEditTextContent(String content);

        void showSaveSuccessDialog();

        void showToast(String msg);
    }

    interface PostDetailPresenter extends BasePresenter {
        void start();

        /**
         * The presenter supplies the web view's client, so page loads go through it.
         */
        WebViewClient getWebClient();

        void onLayoutAgreeClick();

        void onLayoutCommentClick();

        /**
         * content is the text typed in the input pop bar.
         */
        void onSendBtnClick(String content);

        void onSaveClick();

        void onRightLayoutClick();
    }
}
