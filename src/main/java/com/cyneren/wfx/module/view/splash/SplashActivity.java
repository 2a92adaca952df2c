package com.cyneren.wfx.module.view.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.update.AppInfo;
import com.cyneren.wfx.comm.update.UpdateManager;
import com.cyneren.wfx.http.controller.VersionRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.logic.precache.CacheBackgroundService;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.login.RefreshLoginInfoPresenter;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;
import com.cyneren.wfx.module.view.splash.guide.GuideActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

/**
 * 启动页: shows the start image while the version and configuration are checked (an update may
 * be offered), then shows the guide on first run, or logs in again silently with the stored
 * credentials and opens the main screen or the push action it was started with.
 */
public class SplashActivity extends BaseActivity implements LoginContract.View {
    private static final String TAG = "STARTUP";

    private LoginContract.LoginPrestener mPresenter;
    /**
     * Set once the splash has chosen where to go, so later login results are ignored.
     */
    private boolean isLeaving;

    /**
     * What UpdateManager and AppInfo report: 1 goes on, 2 (bad data, a refused forced update or
     * the installer started) closes the app.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Update results can arrive after the activity was left; nothing opens then.
            if (isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                onVersionChecked();
            } else if (msg.what == 2) {
                finish();
            }
        }
    };

    /**
     * Posted by dismissLoadingDialog. onDestroy removes it with the other pending messages.
     */
    private Runnable toMainRunnable = new Runnable() {
        @Override
        public void run() {
            toMain();
        }
    };

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        super.initView();
        // Saved by an earlier run; when it is empty the layout's own image stays.
        String startImgUrl = PreferenceUtil.getInstance().getStartImgUrl();
        if (!TextUtils.isEmpty(startImgUrl)) {
            ((SimpleDraweeView) findViewById(R.id.iv_start_img)).setImageURI(startImgUrl);
        }
    }

    @Override
    protected void present() {
        UiHelper.startUpdateTime();
        // The area update service starts only when a shop id is stored.
        if (!TextUtils.isEmpty(PreferenceUtil.getInstance().getShopId())) {
            UiHelper.startUpdateZoneService();
        }
        // The answer comes back in onResponseSuccess or onResponseFail.
        new VersionRequestController(this).getVersionInfo(this);
    }

    @Override
    public void onResponseSuccess(int code, String content) {
        super.onResponseSuccess(code, content);
        // Only code 2120 is taken as the version answer. Other codes, or a false setAppInfo, move
        // nothing on from this method.
        if (code == 2120 && new AppInfo(content, handler).setAppInfo()) {
            // the version answer named the origin domain: the HTTP DNS resolves it, as the area update runs
            ContextCompat.startForegroundService(this, new Intent(this, CacheBackgroundService.class)
                    .putExtra("action", Constants.BACKGROUND_SERVICE_PARSE_DOMAIN));
            // Reports 1 or 2 through handler, which then goes on or closes the app.
            new UpdateManager(this, content, handler).checkUpdate();
        }
    }

    @Override
    public void onResponseFail(String errorStr, int code, String content) {
        super.onResponseFail(errorStr, code, content);
        // Without the version answer the app goes on with what is stored.
        MLog.e(TAG, "version check failed: " + errorStr);
        handler.sendEmptyMessage(1);
    }

    private void onVersionChecked() {
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        // The flag is saved before the guide opens, so the guide shows only once, even if it is
        // left early.
        if (!prefs.getGuideIsNotFIRST()) {
            prefs.setGuideIsNotFIRST(true);
            Intent intent = new Intent(this, GuideActivity.class);
            // The push extras go on to the guide's last page, which handles them.
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
            return;
        }
        // Without a login there is nothing to refresh.
        if (!prefs.isLogin()) {
            toMain();
            return;
        }
        // The outcome arrives through the LoginContract.View callbacks below.
        mPresenter = new RefreshLoginInfoPresenter(this);
        mPresenter.start();
        // With no stored credentials the login was cleared and nothing calls back.
        if (!prefs.isLogin()) {
            toMain();
        }
    }

    private void toMain() {
        // A single re-login can reach here through several callbacks; only the first acts.
        if (isLeaving || isFinishing()) {
            return;
        }
        isLeaving = true;
        String action_params = getIntent().getStringExtra("action_params");
        String action_type = getIntent().getStringExtra("action_type");
        // Either extra alone is enough to treat the start as a push action.
        if (TextUtils.isEmpty(action_params) && TextUtils.isEmpty(action_type)) {
            UiHelper.toMainActivity(this);
        } else {
            cancelNotification();
            WebViewProcessHelper.processUrl(this, action_type, action_params);
            finish();
        }
    }

    @Override
    public void setPresenter(LoginContract.LoginPrestener presenter) {
        mPresenter = presenter;
    }

    @Override
    public void loginWXSuccess() {
        toMain();
    }

    @Override
    public void loginMobileSuccess(boolean isNeedSetpayPwd) {
        toMain();
    }

    @Override
    public void startImService() {
        UiHelper.startImService(this);
    }

    @Override
    public void startUpdateTime() {
        UiHelper.startUpdateTime();
    }

    @Override
    public void startPreReresh(boolean wxFlag, int time) {
        UiHelper.startPreRefresh(false, time);
    }

    /**
     * The re-login is silent: no dialog over the start image.
     */
    @Override
    public void showLoadingDialog() {
    }

    /**
     * Every end of the re-login passes here or through a result below; posted, so that a result
     * given right after it wins.
     */
    @Override
    public void dismissLoadingDialog() {
        handler.post(toMainRunnable);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean checkInfo() {
        return true;
    }

    @Override
    public void loginFailed(String errDesc) {
        toMain();
    }

    @Override
    public void loginFailed() {
        toMain();
    }

    /**
     * The splash never asks WeChat for a new authorization; the stored openid is used.
     */
    @Override
    public IWXAPI getWXAPI() {
        return null;
    }

    @Override
    public void toBindPhoneActivity(String code, String source, String openid, String union_id) {
        // Marked first, so a toMainRunnable already posted by dismissLoadingDialog does nothing.
        isLeaving = true;
        UiHelper.startBindPhoneActivity(this, code, source, openid, union_id);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops pending update results and a posted toMainRunnable, so none of them reaches this
        // activity after it is gone.
        handler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            // Null when no re-login was started.
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
