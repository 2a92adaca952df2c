package com.cyneren.wfx.module.view.share;

/**
 * Shows the outcome of a share and makes the text to share.
 */
public interface IShareView {
    void shareSuccess();

    void shareFail(String msg);

    /**
     * Asked for the text of each share, given its ShareInfo.
     */
    String getShareContent(ShareInfo shareInfo);
}
