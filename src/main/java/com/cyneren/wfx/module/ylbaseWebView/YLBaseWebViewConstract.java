package com.cyneren.wfx.module.ylbaseWebView;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.NativeSelectorMethod;

/**
 * Contract between the web page fragment and its presenter; the presenter answers the page's
 * photo calls and the view loads what it is given.
 */
public interface YLBaseWebViewConstract {

    /**
     * Implemented by the web fragment, whose presenter is the YLWebViewPresenter below.
     */
    interface View extends BaseView<YLWebViewPresenter> {

        void setNativeSelector(NativeSelectorMethod nativeSelector);

        void setProcessor(YLBaseWebViewPresenter.TheWebViewProcessor theWebViewProcessor);

        String getUrl();

        void loadUrl(String url);

        void loadJs(String jsLoadUrl);

        void showPhotoDialog();

        /**
         * A byte holds at most 127, so a larger count cannot be passed.
         */
        void setRemainPicNum(byte num);

        void showActivityCenterToast(String msg);
    }

    /**
     * start() must run before the page's calls arrive, since it gives the view its processors.
     */
    interface YLWebViewPresenter extends BasePresenter {

        /** Sets up the view's processors and loads its url. */
        void start();

        /** Hands the chosen local pictures back to the page. */
        void processPhotos(String... path);

        void onShare();
    }
}
