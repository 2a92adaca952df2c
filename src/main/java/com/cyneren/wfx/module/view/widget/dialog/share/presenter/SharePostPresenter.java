/*
 * Post share presenter that reports shares for statistics. share(int) runs the base share, then
 * maps the chosen platform through AfterShareUtils. It writes the platform name into the
 * ShareIndex given to setShareIndex and sends a forwards request.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.text.TextUtils;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

/**
 * 类描述：帖子分享中
 */

public class SharePostPresenter extends BaseSharePresenter {

    private ShareIndex shareIndex;

    public SharePostPresenter(ShareDialogContract.ShareView view, ShareModelRepository model) {
        super(view, model);
    }

    /**
     * 统计用
     */
    public SharePostPresenter setShareIndex(ShareIndex shareIndex) {
        this.shareIndex = shareIndex;
        return this;
    }


    @Override
    public void share(int position) {
        // The report follows every call, whether or not the base share ran or returned early
        // because a share was already in progress.
        super.share(position);
        ShareOptionBean shareOptionBean = modelRepository.getShareOptionBeen().get(position);
        final SharePlatform type = shareOptionBean.type;
        // Product QR and WeChat moments are never reported. Platforms that AfterShareUtils maps to
        // "" are dropped later: SHARE_COPY sends nothing, while SHARE_QQ sends "qq".
        if (type != SharePlatform.SHARE_PRODUCT_QR && type != SharePlatform.SHARE_WECHAT_MOMENTS) {
            requestForwards(type);
        }
    }

    /**
     * 统计分享
     */
    private void requestForwards(SharePlatform type) {
        // setShareIndex must be called before sharing; otherwise only an error is logged.
        if (shareIndex == null) {
            MLog.e("PostSharePresenter", "是否忘记设置shareIndex了");
            return;
        }
        String platform = AfterShareUtils.getPlatformByType(type);
        if (TextUtils.isEmpty(platform)) return;
        // The platform is written into the ShareIndex object itself, so it keeps the last reported
        // platform.
        shareIndex.setPlatform(platform);
        requestNetData_forwards();
    }

    /**
     * 统计分享用
     */
    private void requestNetData_forwards() {
        // null is passed as the callback, so nothing here reacts to the result.
        NetworkRepository.requestForwards(shareIndex, null);
    }

}
