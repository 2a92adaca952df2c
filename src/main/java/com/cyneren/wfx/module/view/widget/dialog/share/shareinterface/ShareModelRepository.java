package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

import android.os.Bundle;

import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.List;

/**
 * Where a share presenter gets its options and the content to share.
 */
public interface ShareModelRepository {
    List<ShareOptionBean> getShareOptionBeen();

    /**
     * May lack content until requestShareInfo has fetched it from the server.
     */
    ShareInfo getShareInfo();

    /** Extra values of the share (team, supplier, product ids), or null. */
    Bundle getExtra();

    /** Fetches the share content from the server when it is not known yet. */
    void requestShareInfo();
}
