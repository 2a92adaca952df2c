/*
 * Receives WeChat SDK callbacks after login, sharing or a mini-program launch, and turns each
 * response into app actions. onCreate and onNewIntent both pass the current intent to the IWXAPI
 * instance, which calls back onReq or onResp on this activity. onResp dispatches the response and
 * then closes the activity. A login response stores its code in DataSource, and a mini-program
 * response opens a page chosen by its extMsg. For login and sharing, the error code picks a toast
 * message, then a ShareResumeEvent is posted on the default EventBus.
 */
package com.cyneren.enterprise.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.jalvador.comm.JalvaDorConstant;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    /**
     * Indexed by outcome: 0 for ERR_OK, 1 for ERR_USER_CANCEL, 2 for ERR_AUTH_DENIED.
     * dispathWxMessage reads either array by these indexes, so both must keep this order and
     * length.
     */
    private String[] WX_AUTH_STATE_MSG = new String[]{"授权成功", "取消授权", "授权拒绝"};
    private String[] WX_SHARE_STATE_MSG = new String[]{"分享成功", "取消分享", "分享拒绝"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api must exist before handleIntent here, and onNewIntent relies on it already being set.
        api = WXAPIFactory.createWXAPI(this, JalvaDorConstant.getWEIXIN_APPID(false), true);
        api.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the launch intent so later getIntent calls see the newest WeChat intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are not acted on, and the activity is not finished here; only onResp finishes
        // it.
        req.getType();
    }

    @Override
    public void onResp(BaseResp resp) {
        dispathWxMessage(resp);
        // Runs after every response, including the mini-program case that has just started another
        // page.
        finish();
    }

    /**
     * 分发微信消息
     */
    private void dispathWxMessage(BaseResp baseResp) {
        String msg;
        int errCode = baseResp.errCode;

        // The auth messages are the default, so any response type the switch does not match is
        // also reported with them.
        String[] stateMsgArray = WX_AUTH_STATE_MSG;
        int respType = baseResp.getType();
        switch (respType) {
            case ConstantsAPI.COMMAND_SENDAUTH://授权
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                String code = resp.code;
                // The authorization code is kept in DataSource for other code to read; it gets no
                // special handling on failure.
                DataSource.setWechat_code(code);
                break;

            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://分享
                stateMsgArray = WX_SHARE_STATE_MSG;
                break;

            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                String extraData = launchMiniProgramResp.extMsg;
                // An extMsg starting with "P" opens the pay result page with it; null or any other
                // value opens the order list with argument 0.
                if (extraData != null && extraData.startsWith("P")) {
                    UiHelper.startNewPayResultPage(this, true, extraData, false);
                } else {
                    UiHelper.startMyOrder(this, 0);
                }
                // Returning here skips the toast and the ShareResumeEvent for mini-program
                // responses.
                return;
        }

        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msg = stateMsgArray[0];
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg = stateMsgArray[2];
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = stateMsgArray[1];
                break;
            // These outcomes show the constant's name as the message instead of an array entry.
            case BaseResp.ErrCode.ERR_BAN://被屏蔽
                msg = "ERR_BAN";
                break;
            case BaseResp.ErrCode.ERR_COMM://could be almost anything, such as a network error or a third party application error
                msg = "ERR_COMM";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                msg = "ERR_SENT_FAILED";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT://the destination device does not support Authentication API (maybe the WeChat in it has not installed)
                msg = "ERR_UNSUPPORT";
                break;
            default:
                msg = "不明异常";
                break;
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        // Posted after each login or share response, whatever its errCode was.
        EventBus.getDefault().post(new ShareResumeEvent());
    }
}
