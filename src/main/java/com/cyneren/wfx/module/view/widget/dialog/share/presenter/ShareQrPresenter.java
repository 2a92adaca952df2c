/*
 * Shares a QR image by file path rather than by text and link. setImageFromView stores the path in
 * shareInfo, and each platform method passes that path to a ShareUtil picture-share call, with
 * this presenter as the callback. The share flow and forward posting come from
 * ShareTmpProductPresenter, but isRequestForward is widened so that a forward record is posted for
 * every platform whenever extra data exists.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalvador.comm.MLog;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.io.File;

public class ShareQrPresenter extends ShareTmpProductPresenter {
    public ShareQrPresenter(ShareDialogContract.ShareView mView, ShareModelRepository modelRepository) {
        super(mView, modelRepository);
    }

    @Override
    protected boolean isRequestForward(SharePlatform type) {
        // Unlike the parent, this does not exclude the product QR or WeChat Moments, so a missing
        // extra is the only thing that skips the forward record.
        return modelRepository.getExtra() != null;
    }

    @Override
    protected void shareWeChat() {
        // The toast appears only when the call returns false; the QQ, Weibo and QZone methods
        // below ignore the return value.
        if (!ShareUtil.wechatPictureShare(shareInfo.getImgPath(), this)) {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), R.string.wechat_client_inavailable);
        }
    }

    @Override
    protected void shareWeChatMoments() {
        if (!ShareUtil.pictureShare(WechatMoments.NAME, shareInfo.getImgPath(), this)) {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), R.string.wechat_client_inavailable);
        }
    }

    @Override
    protected void savePicture() {
        // The success toast is shown before the image is written to the media store, not after.
        mView.showToast("图片保存成功");
        MLog.d("insertImageToMediaStore", shareInfo.getImgPath());
        Utils.saveImageToMedia(JalvadorApplication.getInstance(), new File(shareInfo.getImgPath()));
    }

    @Override
    public void shareQQFriend() {
        ShareUtil.qqPictureShare(shareInfo.getImgPath(), this);
    }

    @Override
    public void shareWeiBo() {
        ShareUtil.sinaPictureShare(shareInfo.getImgPath(), shareInfo.getShare_infourls(), this);
    }

    @Override
    public void shareQQZone() {
        ShareUtil.qqZonePictureShare(shareInfo.getImgPath(), shareInfo.getMessage(), this);
    }

    /**
     * 设置二维码图片路径
     */
    public void setImageFromView(String imgPath) {
        shareInfo.setImgPath(imgPath);
    }
}
