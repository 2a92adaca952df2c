/*
 * Builds share text for shop shares on top of BaseSharePresenter, overriding the copy text, the
 * Moments title, the Weibo message and the multi-picture caption, all taken from shareInfo's
 * title, message and URLs. The two WeChat mini-program paths first request a short link over the
 * network. Only in the response callback do they put the returned link into dataObject and then
 * into the copied or shared text.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import okhttp3.Call;

public class ShareShopPresenter extends BaseSharePresenter {


    public ShareShopPresenter(ShareDialogContract.ShareView mView, ShareModelRepository modelRepository) {
        super(mView, modelRepository);
    }

    @Override
    protected String getCopyStr() {
        // The message and its line break are added only when the message is non-empty: title "A",
        // an empty message and URL "u" give "A\r\nu".
        return new StringBuilder(shareInfo.getTitle()).append(TextUtils.isEmpty(shareInfo.getMessage()) ? "" : ("\r\n" + shareInfo.getMessage()))
                .append("\r\n" + shareInfo.getContentUrl()).toString();
    }

    @Override
    protected void shareCopyWxMiniShortLink() {
        NetworkRepository.requestWxMiniShortLink(shareInfo.getShare_wxMini_urls(), shareInfo.getTitle(), new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                MLog.d("WXMINI", "ERR");
                mView.showToast("系统错误，请稍候再试");
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                MLog.d("WXMINI", response);
                JSONObject object = JSON.parseObject(response.toString());
                // The response must be a JSON object with a "link" key; the link is kept in the
                // inherited dataObject field.
                dataObject = object.getString("link");
                String contentNewLine = TextUtils.isEmpty(shareInfo.getMessage()) ? "" : "\r\n";
                mView.copyContent(shareInfo.getTitle() + contentNewLine + shareInfo.getMessage() + "\r\n" + dataObject);
                MLog.d("WXMINI", dataObject);
                mView.showToast("微信小程序短链复制完成，请发送给好友或发送到朋友圈");
            }
        });

        // This runs right after the request is sent, so isSharing is cleared before the response
        // or error arrives.
        isSharing = false;
    }

    @Override
    protected void wechatMomentsTextPicShare() {

        NetworkRepository.requestWxMiniShortLink(shareInfo.getShare_wxMini_urls(), shareInfo.getTitle(), new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                MLog.d("WXMINI", "ERR");
                mView.showToast("系统错误，请稍候再试");
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                MLog.d("WXMINIA", response);
                JSONObject object = JSON.parseObject(response.toString());
                dataObject = object.getString("link");
                MLog.d("WXMINI", dataObject);
                // The loading dialog appears only once the short link is back, just before the
                // Moments share call.
                mView.showLoadingDialog();
                String contentNewLine = TextUtils.isEmpty(shareInfo.getMessage()) ? "" : "\r\n";

                if (!ShareUtil.wechatMomentsTextPicShare("TEXT TITLE", shareInfo.getTitle() + contentNewLine + shareInfo.getMessage() + "\r\n" + dataObject, "", getInstance())) {
                    // Only the failure path resets isSharing and dismisses the loading dialog
                    // here; on success both are left as they are.
                    isSharing = false;
                    mView.dismissLoadingDialog();
                    mView.showToast(R.string.wechat_client_inavailable);
                }


            }
        });
    }

    @Override
    protected String getWeChatMementsTitle() {
        if (!TextUtils.isEmpty(shareInfo.getTitle())) {
            String mementsTitle = shareInfo.getTitle() + " " + shareInfo.getMessage();
            // The title is capped at 100 characters: an 80-character title plus a space and a
            // 30-character message is 111 long, so it is cut to its first 100.
            return mementsTitle.length() > 100 ? mementsTitle.substring(0, 100) : mementsTitle;
        }
        // An empty title falls back to the parent's Moments title.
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
        // The parts are joined with no separator, unlike getCopyStr.
        return new StringBuilder(shareInfo.getTitle()).append(shareInfo.getMessage()).append(shareInfo.getContentUrl()).toString();
    }



}
