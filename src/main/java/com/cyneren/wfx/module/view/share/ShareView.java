/*
 * Gives IShareView empty success and failure handlers and builds share text from the message and a
 * link.
 */
package com.cyneren.wfx.module.view.share;

import android.text.TextUtils;

public abstract class ShareView implements IShareView {

    @Override
    public void shareSuccess() {

    }

    @Override
    public void shareFail(String msg) {

    }

    @Override
    public String getShareContent(ShareInfo shareInfoFromJS) {
        // The uppercase %1S upper-cases the message, so message "hi" and short URL "u" give "HI
        // u"; an empty short URL falls back to the info link.
        return String.format("%1S %2s",shareInfoFromJS.getMessage(),
                TextUtils.isEmpty(shareInfoFromJS.getShort_url())?shareInfoFromJS.getShare_infourls(): shareInfoFromJS.getShort_url());
    }
}
