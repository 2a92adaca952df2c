/*
 * Screen showing locally prepared share pictures, with three actions: open WeChat, go back, or
 * close with a result code.
 */
package com.cyneren.wfx.module.view.share;

import android.view.View;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 本地图片分享页面,可打开微信分享
 */
public class LocalSharePicturesActivity extends BaseActivity {
    private View tv_share_weixin;
    private View tv_other_share;
    private View iv_close;

    @Override
    protected void initView() {
        super.initView();
        tv_share_weixin = findViewById(R.id.tv_share_weixin);
        tv_other_share = findViewById(R.id.tv_other_share);
        iv_close = findViewById(R.id.iv_close);
        tv_other_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other-share button does only what the back key does.
                onBackPressed();
            }
        });
        tv_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Launches WeChat by its package name; any exception thrown while starting it
                    // is caught and shown as a toast, so the screen stays open.
                    startActivity(getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
                } catch (Exception e) {
                    showToast(R.string.wechat_client_inavailable);
                    MLog.printStackTrace(e);
                }

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is set before finish so that the calling activity's
                // onActivityResult receives 1000.
                setResult(1000);
                finish();
            }
        });
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.local_share_picture;
    }
}
