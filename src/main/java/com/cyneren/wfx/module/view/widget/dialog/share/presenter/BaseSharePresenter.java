/*
 * Drives the share dialog. start loads the option list and the share info from the repository into
 * the view. share(int) then looks up the chosen option and dispatches on its platform to one
 * routine per channel. Those routines build text, links and image URLs from the shared ShareInfo
 * and hand them to ShareUtil, to the view or to a short-link request, and ShareSDK reports back
 * through onComplete, onError and onCancel. The isSharing flag blocks a new share while one is
 * running; it is cleared by the routines that finish at once, by failure paths, or by a
 * ShareResumeEvent from EventBus. onDestroy must come last: it unregisters, deletes queued image
 * files and nulls the view and repository, and every asynchronous callback in this class checks
 * mView for null before using it.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.MLog;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.share.ShareMultiplePicPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.SavePictureAndContentHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareQRView;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareQrRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设计: 分享dialog的背后的模型
 */

public class BaseSharePresenter implements ShareDialogContract.SharePresenter, PlatformActionListener {
    /**
     * Set to null in onDestroy, so any code that runs later must check it before use.
     */
    protected ShareDialogContract.ShareView mView;
    protected QiNiuUploadHelper mQiNiuUploadHelper;
    protected ShareModelRepository modelRepository;
    /**
     * Read by almost every channel routine. It is loaded in start, or lazily in share(int) when
     * start left it null.
     */
    protected ShareInfo shareInfo;
    /**
     * Holds the last short link parsed from a short-link response. Both short-link callbacks write
     * it.
     */
    protected String dataObject;
    /**
     * Set at the start of share(SharePlatform). While it is true, share(int) returns without doing
     * anything.
     */
    protected boolean isSharing;
    /*需要在onDestroy的时候手动删除的图片列表*/
    protected List<File> filesShouldDestroy;

    /**
     * Registers with EventBus so that onEventMainThread receives ShareResumeEvent. The
     * registration lasts until onDestroy unregisters it.
     */
    public BaseSharePresenter(ShareDialogContract.ShareView view, ShareModelRepository model) {
        mView = view;
        modelRepository = model;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Deletes every file queued through addToShouldDestroyFiles, including the local image
        // paths that the native nine-picture routines wrap. The exists check skips files already
        // gone, and the list is then emptied.
        if (Utils.isListNotEmpty(filesShouldDestroy)) {
            for (File file : filesShouldDestroy) {
                if (file.exists()) {
                    file.delete();
                }
            }
            filesShouldDestroy.clear();
        }
        // The loading dialog is dismissed before mView is nulled, because afterwards the view can
        // no longer be reached.
        mView.dismissLoadingDialog();
        modelRepository = null;
        mView = null;
    }

    @Override
    public void share(int position) {
        if (isSharing) {
            return;
        }
        if (shareInfo == null) {
            shareInfo = modelRepository.getShareInfo();
        }
        ShareOptionBean shareOptionBean = modelRepository.getShareOptionBeen().get(position);
        share(shareOptionBean.type);
    }

    @Override
    public void share(SharePlatform shareplatform) {
        // Routines that finish synchronously (group page, copy, mini short-link copy, QR, both
        // save-pictures-and-words routines) clear the flag themselves. Several others clear it
        // only on failure. The rest leave it set until a ShareResumeEvent arrives.
        isSharing = true;

        switch (shareplatform) {
            case SHARE_WECHAT://微信
                shareWeChat();
                break;
            case SHARE_WECHAT_MOMENTS://朋友圈
                shareWeChatMoments();
                break;
            case SHARE_WECHAT_MOMENTS_MINI://微信朋友圈图文短链
                wechatMomentsTextPicShare();
                break;
            case SHARE_PRODUCT_QR:
                shareProductQR();//分享产品二维码
                break;
            case SHARE_QQ: //QQ好友
                shareQQFriend();
                break;
            case SHARE_QQ_ZONE://QQ空间
                shareQQZone();
                break;
            case SHARE_WEIBO://新浪微博
                shareWeiBo();
                break;
            case SHARE_COPY:
                shareCopy();
                break;
            case SHARE_WX_MINI_LINK:
                shareCopyWxMiniShortLink();
                break;
            case SHARE_NINE_TO_MOMENT://分享九宫图-朋友圈(content为文本链接)
                shareNineToMoment();
                break;
            case SAVE_PICTURE:
                savePicture();
                break;
            case SAVE_PIC_WORDS:
                onSavePicAndWords();
                break;
            case SHARE_NINE_TOFRIEND://分享九宫图到好友
                shareNineToFriend();
                break;
            case SHARE_NINE_TO_MOMENT_NATIVE:
                shareNineToMomentNative();
                break;
            case SHARE_NINE_TOFRIEND_NATIVE:
                shareNineToFriendNative();
                break;
            case SAVE_PIC_WORDS_NATIVE:
                onSavePicAndWordsNative();
                break;
            case SHARE_WECHAT_GROUP:
                shareWechatGroup();
                break;
            case SHARE_WX_MINI_PROGRAM:
                shareWXMiniProgram();
                break;
        }
    }

    /**
     * Passes two images: the mini-program image, which falls back to shareInfo's img path when
     * unset, and the processed default share image. When ShareUtil returns false, the flag and
     * loading dialog are reset and the wechat_client_inavailable toast is shown.
     */
    private void shareWXMiniProgram() {
        mView.showLoadingDialog();
        // 对图片url做一次七牛压缩处理
        String imgPath = Utils.qiniuUrlProcess(shareInfo.getShareImagePathWithDefault(), 200);

        // The fallback is written back into shareInfo, so it stays in place for later shares with
        // the same info.
        if (shareInfo.getWXMiniImgPath() == null) {
            shareInfo.setWXMiniImgPath(shareInfo.getImgPath());
        }


        if (!ShareUtil.shareWXMiniProgram(shareInfo.getTitle(), shareInfo.getMessage(), shareInfo.getWXMiniImgPath(),
                imgPath, JalvaDorConstant.getMode().getMiniprogramshopKey(), shareInfo.getShare_wxMini_urls(),
                this)) {
            isSharing = false;
            mView.dismissLoadingDialog();
            mView.showToast(R.string.wechat_client_inavailable);
        }


    }

    /**
     * Opens a web page for the product's group URL instead of calling ShareUtil. Nothing is
     * pending afterwards, so the flag is cleared at once.
     */
    private void shareWechatGroup() {
        UiHelper.startYLBaseWebViewActivity(mView.getContext(), ServerUrl.getWechatGroupUrl(shareInfo.product_id));
        isSharing = false;
    }

    /**
     * Treats each share image URL as a local file path, with no fetching step. That is why the
     * loading dialog is shown and dismissed straight away. With no images, it copies the text,
     * shows a toast and returns.
     */
    private void shareNineToFriendNative() {
        final String weChatMultiPicContent = getWeChatMultiPicContent(shareInfo);
        List<String> url_path = shareInfo.getShare_imageurls();
        if (!Utils.isListNotEmpty(url_path)) {
            mView.copyContent(weChatMultiPicContent);
            mView.showToast("无图片供下载, 文字已复制");
            return;
        }
        mView.showLoadingDialog();
        List<File> fileList=new ArrayList<>();
        for(String s: url_path){
            fileList.add(new File(s));
        }
        // The wrapped paths are queued, so onDestroy deletes those files.
        addToShouldDestroyFiles(fileList);
        mView.dismissLoadingDialog();
        // Text is copied only when it is non-empty. shareNineToFriend copies it in every case.
        if (!TextUtils.isEmpty(weChatMultiPicContent))
            mView.copyContent(weChatMultiPicContent);
        if (!mView.startShareWeChatFriendMultiPic(fileList, weChatMultiPicContent)) {
            mView.showToast(R.string.wechat_client_inavailable);
        }
    }

    /**
     * 分享多张图片到好友
     */
    public void shareNineToFriend() {
        // The text is computed before the asynchronous work so the listener can capture it as a
        // final local.
        final String weChatMultiPicContent = getWeChatMultiPicContent(shareInfo);
        List<String> url_path = shareInfo.getShare_imageurls();
        if (!Utils.isListNotEmpty(url_path)) {
            mView.copyContent(weChatMultiPicContent);
            mView.showToast("无图片供下载, 文字已复制");
            return;
        }
        mView.showLoadingDialog();
        // Runs when the ShareMultiplePicPresenter delivers the files. It returns early if
        // onDestroy has already nulled mView. The delivered files are queued for deletion, then
        // the text is copied and the WeChat friend share is started.
        ShareMultiplePicPresenter.OnFinishedListener listener = new ShareMultiplePicPresenter.OnFinishedListener() {
            @Override
            public void onFinished(List<File> fileList) {
                if (mView == null) {
                    return;
                }
                addToShouldDestroyFiles(fileList);
                mView.dismissLoadingDialog();
                mView.copyContent(weChatMultiPicContent);
                if (!mView.startShareWeChatFriendMultiPic(fileList, weChatMultiPicContent)) {
                    mView.showToast(R.string.wechat_client_inavailable);
                }
            }
        };
        newShareMultiplePicPresenter(url_path, listener).ninePicturesShare();
    }

    /**
     * 可由子类覆盖
     */
    protected ShareMultiplePicPresenter newShareMultiplePicPresenter(List<String> url_path, ShareMultiplePicPresenter.OnFinishedListener listener) {
        // Factory hook for subclasses. The base version turns on slim URLs. shareNineToFriend
        // relies on the listener set here to finish its work, so an override must keep it.
        return new ShareMultiplePicPresenter(url_path)
                .setListener(listener)
                .setUseSlimUrl(true);
    }

    /**
     * Passes each share image path, read as a local file, to Utils.saveImageToMedia one after
     * another, then shows the copy-complete dialog and clears the flag. A null image list makes
     * the loop throw NullPointerException; an empty list just shows the dialog.
     */
    public void onSavePicAndWordsNative() {
        mView.showLoadingDialog();
        List<String> share_imageurls = shareInfo.getShare_imageurls();
        for (String path : share_imageurls) {
            File localFileFromNet = new File(path);
            Utils.saveImageToMedia(JalvadorApplication.getInstance(), localFileFromNet);
        }
        mView.dismissLoadingDialog();
        Utils_Dialog.ShowCopyCompleteDialog(mView.getContext());
        isSharing = false;
    }

    public void onSavePicAndWords(){
        // SavePictureAndContentHelper receives the images and the plain message, with slim URLs
        // off. The flag is cleared as soon as save() returns.
        new SavePictureAndContentHelper(mView,
                shareInfo.getShare_imageurls(),
                shareInfo.getMessage())
                .setUseSlimUrl(false)
                .save();
        isSharing = false;
    }

    /**
     * Uses the same local-path wrapping as shareNineToFriendNative, but sends an empty caption and
     * copies no text. The wrapped files are queued for deletion in onDestroy.
     */
    public void shareNineToMomentNative(){
        mView.showLoadingDialog();
        List<String> share_imageurls = shareInfo.getShare_imageurls();
        List<File> fileList=new ArrayList<>();
        for(String s:share_imageurls){
            fileList.add(new File(s));
        }
        addToShouldDestroyFiles(fileList);
        mView.dismissLoadingDialog();
        if (!mView.startShareWeChatMomentMultiPic(fileList, "")) {
            mView.showToast(R.string.wechat_client_inavailable);
        }
    }

    /**
     * 分享多张图片到朋友圈
     */
    protected void shareNineToMoment() {
        // Uses SavePictureAndContentHelper with slim URLs on and getCopyStr as the text, instead
        // of the message used by onSavePicAndWords. isSharing is not cleared here.
        new SavePictureAndContentHelper(mView,
                shareInfo.getShare_imageurls(),
                getCopyStr())
                .setUseSlimUrl(true)
                .save();
    }

    /**
     * 复制文本
     */
    protected void shareCopy() {
        // Synchronous: copies getCopyStr, shows a toast and clears the flag.
        String copyStr = getCopyStr();
        mView.copyContent(copyStr);

        mView.showToast("复制完成");
        isSharing = false;
    }

    /** 小程序分享用短链 */
    protected void shareCopyWxMiniShortLink() {
        // Requests a short link for the mini-program URL; the copied text is built in onResponse.
        // The flag is cleared right after the request is sent, so it does not wait for the
        // response.
        MLog.d("WXMINI",shareInfo.getShare_wxMini_urls());
        NetworkRepository.requestWxMiniShortLink(shareInfo.getShare_wxMini_urls(),"", new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                MLog.d("WXMINI","ERR");
                //请求网络失败
                if (mView != null) mView.showToast("系统错误，请稍候再试");
                super.onError(call, e);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                MLog.d("WXMINI", s);
                if (mView == null) return;

                // The body is parsed as a JSON object, and its link field is read. If the field is
                // missing, dataObject is null and the copied text ends with "null".
                JSONObject dataJson = JSON.parseObject(s.toString());
                dataObject = dataJson.getString("link");

                String link = dataObject;
                // The separator is added only when a message exists. For example, title T with an
                // empty message and link L gives T\r\nL, while message M gives T\r\nM\r\nL.
                String space = TextUtils.isEmpty(shareInfo.getMessage()) ? "" : "\r\n";

                mView.copyContent(shareInfo.getTitle() + space + shareInfo.getMessage() + "\r\n" + link);
                MLog.d("WXMINI",dataObject);
                mView.showToast("微信小程序短链复制完成，请发送给好友或发送到朋友圈");
            }


        });
        isSharing = false;
    }


    protected String getCopyStr() {
        // Prefers the explicit copy content. Otherwise it joins title, an optional message line
        // and the content URL with \r\n: title T, message M and URL U give T\r\nM\r\nU, and with
        // no message the result is T\r\nU.
        String copyStr;
        if (!TextUtils.isEmpty(shareInfo.getShare_copy_content())) {
            copyStr = shareInfo.getShare_copy_content();
        } else {
            copyStr = shareInfo.getTitle() + (TextUtils.isEmpty(shareInfo.getMessage()) ? "" : "\r\n" + shareInfo.getMessage())
                    + "\r\n" + shareInfo.getContentUrl();
        }
        return copyStr;
    }

    /**
     * 新浪微博分享
     */
    protected void shareWeiBo() {
        // No loading dialog is shown for this channel. The ShareSDK result arrives in this class's
        // onComplete, onError or onCancel.
        MLog.d("WXMINI",getShareSinaMessage());
        ShareUtil.sinaShare(getShareSinaMessage(), shareInfo.getShareImagePathWithDefault(), this);
    }

    protected String getShareSinaMessage() {
        // A null or empty message becomes "". The result then starts with \r\n, followed by the
        // Sina URL.
        String temp;
        if (TextUtils.isEmpty(shareInfo.getMessage()))
            temp = "";
        else {
            temp = shareInfo.getMessage();
        }
        return temp + "\r\n" + shareInfo.getShare_Sina_urls();
    }

    /**
     * QQ空间分享
     */
    protected void shareQQZone() {
        // Passes the application name from resources and a fixed site string as extra arguments.
        // The loading dialog is dismissed only by the ShareSDK callbacks or by ShareResumeEvent.
        mView.showLoadingDialog();
        ShareUtil.qqZoneAppShare(shareInfo.getTitle(), shareInfo.getContentUrl(), shareInfo.getMessage(),
                getQiniuProcessUrl(shareInfo.getShareImagePathWithDefault()),
                JalvadorApplication.getInstance().getResources().getString(R.string.AppName),
                "www.shop-site.example", this);
    }

    /**
     * QQ好友分享
     */
    protected void shareQQFriend() {
        // Uses the info URL, where QQ Zone uses the content URL. The image goes through
        // getQiniuProcessUrl in both routines.
        mView.showLoadingDialog();
        MLog.d("WXMINI",shareInfo.getShare_infourls());
        ShareUtil.tencentQQAppShare(shareInfo.getTitle(), shareInfo.getShare_infourls(), shareInfo.getMessage(),
                getQiniuProcessUrl(shareInfo.getShareImagePathWithDefault()), this);
    }

    /**
     * 分享产品二维码
     */
    protected void shareProductQR() {
        // Hands off to a separate QR view with its own ShareQrPresenter, built from the current
        // share info and the repository's extra data. This presenter's part ends once the view is
        // shown.
        ShareQRView shareQRView = new ShareQRView(mView.getContext());
        ShareQrPresenter sharePresenter = new ShareQrPresenter(shareQRView, new ShareQrRepository(shareInfo, modelRepository.getExtra()));
        shareQRView.setPresenter(sharePresenter);
        shareQRView.show();
        isSharing = false;
    }

    /**
     * 朋友圈分享
     */
    protected void shareWeChatMoments() {
        // The title falls back to the message through getWeChatMementsTitle. A false return from
        // ShareUtil resets the flag and the dialog at once; otherwise the ShareSDK callbacks
        // dismiss the dialog.
        mView.showLoadingDialog();
        if (!ShareUtil.wechatMomentShare(getWeChatMementsTitle(), shareInfo.getMessage(), getQiniuProcessUrl(shareInfo.getShareImagePathWithDefault()),
                shareInfo.getShare_infourls(), this)) {
            isSharing = false;
            mView.dismissLoadingDialog();
            mView.showToast(R.string.wechat_client_inavailable);
        }
    }

    /** 微信朋友圈短链文本分享 */
    protected void wechatMomentsTextPicShare() {

        // Works in two steps: fetch a short link, then share title, message and link as text in
        // onResponse. The flag stays set during the request. No loading dialog is shown until the
        // response arrives.
        NetworkRepository.requestWxMiniShortLink(shareInfo.getShare_wxMini_urls(),"", new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                MLog.d("WXMINI","ERR");
                //请求网络失败
                isSharing = false;
                // Checked separately because onDestroy may have run while the request was pending.
                if (mView != null) mView.showToast("系统错误，请稍候再试");
                super.onError(call, e);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                MLog.d("WXMINIA", s);
                if (mView == null) return;
                JSONObject dataJson = JSON.parseObject(s.toString());
                dataObject = dataJson.getString("link");
                MLog.d("WXMINI",dataObject);



                mView.showLoadingDialog();
                String space = TextUtils.isEmpty(shareInfo.getMessage()) ? "" : "\r\n";

                // The text has the same layout that shareCopyWxMiniShortLink copies. getInstance()
                // passes the presenter as the listener, because inside this anonymous callback
                // "this" would be the callback.
                if (!ShareUtil.wechatMomentsTextPicShare("TEXT TITLE",shareInfo.getTitle()+space+shareInfo.getMessage()+"\r\n"+dataObject,"",getInstance())) {
                    isSharing = false;
                    mView.dismissLoadingDialog();
                    mView.showToast(R.string.wechat_client_inavailable);
                }

            }


        });

    }



    /**
     * 如果没有title, 传msg
     */
    protected String getWeChatMementsTitle() {
        // "Empty" here covers both a null title and a zero-length title.
        return TextUtils.isEmpty(shareInfo.getTitle()) ? shareInfo.getMessage() : shareInfo.getTitle();
    }

    /**
     * 微信分享
     */
    protected void shareWeChat() {
        // Follows the same pattern as shareWeChatMoments, but with the title used as is and WeChat
        // friends as the target.
        mView.showLoadingDialog();
        // 对图片url做一次七牛压缩处理
        String imgPath = getQiniuProcessUrl(shareInfo.getShareImagePathWithDefault());
        if (!ShareUtil.wechatAppShare(shareInfo.getTitle(), shareInfo.getMessage(), imgPath,
                shareInfo.getShare_infourls(), this)) {
            isSharing = false;
            mView.dismissLoadingDialog();
            mView.showToast(R.string.wechat_client_inavailable);
        }
    }

    @Override
    public void start() {
        // Must run before share: it initialises ShareSDK, gives the view its options and loads
        // shareInfo. With no share info it logs and returns, so the view never gets onGetShareInfo
        // and no ShareUtil mode is chosen.
        JalvadorApplication.instance.initShareSDK();
        mView.setData(modelRepository.getShareOptionBeen());
        shareInfo = modelRepository.getShareInfo();
        if (shareInfo == null) {
            MLog.e(getClass().getName(), "shareInfo为空,repository中是否未传?");
            return;
        }
        mView.onGetShareInfo(shareInfo);
        // share_type 2 selects setAsMAIFOUShare; any other value selects setAsYLShare.
        if (shareInfo.share_type == 2) {//麦分铺
            ShareUtil.setAsMAIFOUShare();
        } else {
            ShareUtil.setAsYLShare();
        }
    }

    @Override
    public boolean isSharing() {
        return isSharing;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (mView != null) {
            mView.showToast("分享成功");
            mView.dismissLoadingDialog();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (mView != null) {
            mView.showToast("分享失败");
            mView.dismissLoadingDialog();
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (mView != null) {
            mView.showToast("已取消");
            MLog.e("onCancel share", "onCancel");
            mView.dismissLoadingDialog();
        }
    }

    protected void addToShouldDestroyFiles(List<File> fileList) {
        // Creates the list lazily. Duplicate entries are kept; in onDestroy the exists check skips
        // a file already deleted.
        if (filesShouldDestroy == null) filesShouldDestroy = new ArrayList<>();
        filesShouldDestroy.addAll(fileList);
    }

    private String getQiniuProcessUrl(String originUrl) {
        // Only strings starting with "http", https included, are processed, with 200 as the second
        // argument. Local paths pass through unchanged, and a null argument throws
        // NullPointerException.
        if (!originUrl.startsWith("http")) return originUrl;
        return Utils.qiniuUrlProcess(originUrl, 200);
    }

    /**
     * 获取九宫格朋友圈,好友分享时应用的内容
     */
    protected String getWeChatMultiPicContent(ShareInfo shareInfo) {
        // Concatenates with no separator. If the message is empty and the URL null, the result is
        // "null", which becomes "". A non-null message and URL, say M and U, give MU.
        String result = shareInfo.getMessage() + shareInfo.getContentUrl();
        return "null".equals(result.trim()) ? "" : result;
    }

    @Subscribe
    public void onEventMainThread(ShareResumeEvent event) {
        if (isSharing && mView != null) {
            isSharing = false;
            mView.dismissLoadingDialog();
        }
    }

    /**
     * Empty in this class, so SAVE_PICTURE does nothing and leaves isSharing set unless a subclass
     * overrides it.
     */
    protected void savePicture(){}

    /**
     * Lets anonymous callbacks pass the presenter itself as the ShareSDK listener.
     */
    protected BaseSharePresenter getInstance(){
        return this;
    }
}
