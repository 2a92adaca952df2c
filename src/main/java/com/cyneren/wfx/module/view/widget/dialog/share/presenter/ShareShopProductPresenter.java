/*
 * Supplies the share text for shop and product shares by overriding four text builders of
 * BaseSharePresenter, each built from shareInfo's title, message and URLs. It is the parent of
 * ShareTmpProductPresenter.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.text.TextUtils;

import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

/**
 * 分享{店铺，商品类型{灵石}}
 */
public class ShareShopProductPresenter extends BaseSharePresenter {

    public ShareShopProductPresenter(ShareDialogContract.ShareView mView, ShareModelRepository modelRepository) {
        super(mView, modelRepository);
    }

    @Override
    protected String getCopyStr() {

            // The message and the line break before it are included only when the message is
            // non-empty; the content URL always ends the text on its own line.
            return new StringBuilder(shareInfo.getTitle()).append(TextUtils.isEmpty(shareInfo.getMessage()) ? "" : ("\r\n" + shareInfo.getMessage()))
                    .append("\r\n" + shareInfo.getContentUrl()).toString();

    }

    @Override
    protected String getWeChatMementsTitle() {
        if (!TextUtils.isEmpty(shareInfo.getTitle())) {
            String mementsTitle = shareInfo.getTitle() + " " + shareInfo.getMessage();
            // Title plus a space plus the message, cut to 100 characters when longer; an empty
            // title uses the parent's value instead.
            return mementsTitle.length() > 100 ? mementsTitle.substring(0, 100) : mementsTitle;
        }
        return super.getWeChatMementsTitle();
    }

    @Override
    protected String getShareSinaMessage() {
        String contentNewLine = TextUtils.isEmpty(shareInfo.getMessage()) ? "" : "\r\n";
            return new StringBuilder(shareInfo.getTitle()).append(contentNewLine + shareInfo.getMessage())
                    .append("\r\n" + shareInfo.getShare_Sina_urls()).toString();

    }

    @Override
    protected String getWeChatMultiPicContent(ShareInfo shareInfo) {
        // Title, message and URL are concatenated with no separator between them.
        return new StringBuilder(shareInfo.getTitle()).append(shareInfo.getMessage()).append(shareInfo.getContentUrl()).toString();
    }


}
