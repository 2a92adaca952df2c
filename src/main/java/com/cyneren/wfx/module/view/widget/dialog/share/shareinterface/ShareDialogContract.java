package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

import android.content.Context;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

import java.io.File;
import java.util.List;

/**
 * Contract between a share panel and the presenter that shares to the chosen platform.
 */
public interface ShareDialogContract {

    interface ShareView extends IBaseShareView<SharePresenter> {
        void setData(List<ShareOptionBean> data);

        void copyContent(String content);

        boolean startShareWeChatMomentMultiPic(List<File> files, String content);

        boolean startShareWeChatFriendMultiPic(List<File> files, String content);

        /**
         * Declared so the presenter can reach a Context through the view.
         */
        Context getContext();

        void onGetShareInfo(ShareInfo shareInfo);
    }

    interface SharePresenter extends BasePresenter {
        void start();

        /** Shares to the option at this position of the repository's list. */
        void share(int position);

        /**
         * Shares to a platform directly, without a position in the repository's list.
         */
        void share(SharePlatform platform);

        /**
         * Lets callers tell whether a share is still in progress before starting another.
         */
        boolean isSharing();
    }
}
