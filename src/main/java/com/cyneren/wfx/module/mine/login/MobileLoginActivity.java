/*
 * Drives the phone-and-password and WeChat sign-in screen as the view half of a login contract: a
 * presenter does the login work and calls back here. initView binds the widgets and picks which
 * login options and logo show. It then either shows a consent popup or, when consent was stored
 * earlier, sets up the WeChat API, and finally auto-logs in from intent extras or starts the
 * presenter. Each login or register tap is gated by the agreement checkbox, and once consent is
 * given it is persisted, SDKs are initialised and the WeChat API is rebuilt before the action
 * runs. The presenter answers through checkInfo, the loading-dialog methods and the success,
 * failure and bind-phone callbacks, which open the next screen and close this one.
 */
package com.cyneren.wfx.module.mine.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.EnterpriseTypeUtil;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.SwitchoverEnvironmentActivity;
import com.cyneren.wfx.module.mine.login.forget_psd.ForgetPasswordFirst;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;
import com.cyneren.wfx.module.view.widget.LeeToolsClearEditText;

/**
 * Fields marked with ViewInject are filled by the xUtils injection, while the rest are looked up
 * by hand in initView, so new views must follow one of the two routes before their first use.
 */
public class MobileLoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {
    @ViewInject(R.id.editText_mobile)
    private LeeToolsClearEditText editText_mobile;

    @ViewInject(R.id.editText_password)
    private LeeToolsClearEditText editText_password;

    @ViewInject(R.id.btnLogin)
    private TextView btnLogin;

    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;

    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;

    @ViewInject(R.id.btn_forgetPwd)
    private TextView btn_forgetPwd;

    //注册
    private TextView btn_register;

    //微信登录
    private ViewGroup wei_chat_login;
    private TextView tv_wechat_login;
    private TextView tv_reg_agreement;
    private TextView tv_pri_agreement;

    //用来切换测试环境
    private TextView btn_switch_environment;

    private ImageView iv_logon;

    /**
     * Its checked state is the single consent switch: login, register and WeChat taps and
     * checkInfo all refuse to proceed while it is unchecked.
     */
    private CheckBox cbAgreement; // 用户协议CheckBox
    /**
     * The mask and the popup are always shown and hidden together and act as one consent dialog.
     */
    private ViewGroup mask, pop_privacy;
    private TextView privacy_text;
    private Button btn_priv_confirm, btn_priv_cancel;
    /**
     * These two links sit inside the consent popup and open the same two agreement pages as the
     * on-page links.
     */
    private TextView tv_reg_agreement1;
    private TextView tv_pri_agreement1;
    /**
     * Created in preInit; initView and onClick call it unguarded, so it must exist before either
     * runs.
     */
    private LoginContract.LoginPrestener mPresenter;

    @Override
    protected void preInit() {
        super.preInit();
        mPresenter = new LoginActivityPresenter(this);
        PreferenceUtil.getInstance().setEscHome(true);
    }

    /**
     * Stays null until consent exists, either stored from an earlier run or given on this screen,
     * so getWXAPI can hand the presenter null before that.
     */
    private IWXAPI wxApi;

    /**
     * 初始化IWXAPI.
     */
    private void initWxApi() {
        // The same app id is used to create and to register the API; each call replaces any
        // earlier instance, so repeated consent taps simply rebuild it.
        wxApi = WXAPIFactory.createWXAPI(this, JalvaDorConstant.getWEIXIN_APPID(false), true);
        wxApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
        // Feeds the intent that launched this activity to the SDK; only responses are forwarded to
        // the presenter, and requests are ignored.
        wxApi.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                mPresenter.onWxApiResp(baseResp);
            }
        });
    }


    @Override
    protected void initView() {
        super.initView();
        btn_register = (TextView) findViewById(R.id.btn_register);
        wei_chat_login = (ViewGroup) findViewById(R.id.wei_chat_login);
        tv_wechat_login = (TextView) findViewById(R.id.tv_wechat_login);
        tv_reg_agreement = (TextView) findViewById(R.id.tv_reg_agreement);
        tv_pri_agreement = (TextView) findViewById(R.id.tv_pri_agreement);
        cbAgreement = (CheckBox) findViewById(R.id.cb_agreement);
        btn_switch_environment = (TextView) findViewById(R.id.btn_switch_environment);
        iv_logon = (ImageView) findViewById(R.id.logo);

        mask = (ViewGroup) findViewById(R.id.mask);
        pop_privacy = (ViewGroup) findViewById(R.id.pop_privacy);
        privacy_text = (TextView) findViewById(R.id.privacy_text);

        btn_priv_confirm = (Button) findViewById(R.id.btn_priv_confirm);
        btn_priv_cancel = (Button) findViewById(R.id.btn_priv_cancel);
        tv_reg_agreement1 = (TextView) findViewById(R.id.tv_reg_agreement1);
        tv_pri_agreement1 = (TextView) findViewById(R.id.tv_pri_agreement1);

        // Every clickable view uses this activity as its listener, so each new button also needs a
        // case in onClick.
        btnLogin.setOnClickListener(this);
        tv_reg_agreement.setOnClickListener(this);
        tv_pri_agreement.setOnClickListener(this);
        tv_back_title.setOnClickListener(this);
        btn_forgetPwd.setOnClickListener(this);

        tv_bar_title.setText("登录");
        // Pre-fills the last saved phone; intent extras below can overwrite it.
        editText_mobile.setText(PreferenceUtil.getInstance().getLoginPhone());

        // The switch-environment button is made visible only here; otherwise it keeps its layout
        // visibility.
        if (JalvaDorConstant.IS_DYNAMIC_ENVIRONMENTAL) {
            btn_switch_environment.setVisibility(View.VISIBLE);
        }
        btn_switch_environment.setOnClickListener(this);

        btn_register.setOnClickListener(this);
        tv_wechat_login.setOnClickListener(this);
        btn_priv_confirm.setOnClickListener(this);
        btn_priv_cancel.setOnClickListener(this);
        tv_reg_agreement1.setOnClickListener(this);
        tv_pri_agreement1.setOnClickListener(this);
        // Without WeChat login the logo is also hidden, but the next check can bring it back for
        // the logo-image enterprise type.
        if (showWeChatLogin() == false) {
            wei_chat_login.setVisibility(View.GONE);
            iv_logon.setVisibility(View.INVISIBLE);
        }
        // The register button hidden here is decided again at the end of initView from the
        // open_reg setting, so with open_reg equal to 1 it shows even for this type.
        if (isUseLogoImage()) {
            btn_register.setVisibility(View.GONE);
            iv_logon.setVisibility(View.VISIBLE);
            iv_logon.setImageResource(R.mipmap.ent_login_logo);
        }
        privacy_text.setText(
        "请在使用前查阅软件许可协议和隐私政策，更充分了解以下信息/权限申请情况。\r\n" +
        "\r\n" +
        "为实现微信的帐号登录，微信、QQ、微博的分享、融云用于团队内部的服务沟通、极光推送服务消息，我们会接入该等合作伙伴的SDK，该等SDK会收集您的设备信息、手机号\r\n" +
        "\r\n" +
        "由于我们采用了融云消息服务帮助团队内沟通，该服务会导致应用退出时自启动，您可以在系统权限中拒绝本应用“自启动”的权限。当您拒绝后仅无法接收后续推送消息，不会影响您正常使用消息服务和其他服务\r\n" +
        "\r\n" +
        "当您使用售后图片上传、更换头像、生成并保存海报、下载图片时，我们会要求开启摄像头拍摄视频与照片权限及读取保存手机存储权限，为快速录入您的地址，我们会要求定位权限，为了更方便的与供应商联系，我们会要求拨打电话权限，为了帮助您快捷服务顾客，我们会要求读取联系人权限，为提升团队内的沟通效率，我们会要求录音权限。\r\n" +
        "\r\n" +
        "请您放心，我们不会默认或强制开启该权限，仅在您主动确认开启的情况下，我们才有可能通过该权限收集您的信息。您有权拒绝开启，拒绝授权不影响您使用基础功能。\r\n" +
                "");
        // First launch, or any launch before consent was saved, shows the popup and leaves the
        // WeChat API uninitialised; afterwards the API is set up straight away.
        if (!PreferenceUtil.getInstance().getPermissionsApplied()) {
            mask.setVisibility(View.VISIBLE);
            pop_privacy.setVisibility(View.VISIBLE);
        } else {
            initWxApi();
        }
        Intent intent = getIntent();
        String password = intent.getStringExtra("password");
        String mobile = intent.getStringExtra("mobile");
        // Both extras must be non-empty to auto-login, for example mobile set and password empty
        // falls through to start(); the fields are filled first so the user sees what is being
        // submitted.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(mobile)) {
            editText_mobile.setText(mobile);
            editText_password.setText(password);
            mPresenter.loginByMobile(mobile, password);
        } else {
            mPresenter.start();
        }
        // Only a stored value of exactly 1 shows registration; any other value hides it.
        int open_reg = PreferenceUtil.getInstance().getOpen_reg();
        if (open_reg == 1) {
            btn_register.setVisibility(View.VISIBLE);
        } else {
            btn_register.setVisibility(View.GONE);
        }
    }

    private boolean showWeChatLogin() {
        return JalvaDorConstant.isYLPlatform() || EnterpriseTypeUtil.xmsq();
    }

    private boolean isUseLogoImage() {
        return JalvaDorConstant.ENTERPRISE_TYPE.enterprise == JalvaDorConstant.ENTERPRISE_TYPE_VAR;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_mobile_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is only told about resumes when WeChat login is offered on this build.
        if (showWeChatLogin()) {
            mPresenter.onActivityResume();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnLogin:
                // Unchecked shows the consent popup instead of logging in; checked stores consent
                // and initialises the SDKs and WeChat API before the presenter reads the two
                // fields.
                if (!cbAgreement.isChecked()) {
                    mask.setVisibility(View.VISIBLE);
                    pop_privacy.setVisibility(View.VISIBLE);
                } else {
                    PreferenceUtil.getInstance().setPermissionsApplied(true);
                    JalvadorApplication.instance.initSDKall();
                    initWxApi();
                    mPresenter.loginByMobile(editText_mobile.getText().toString(),
                            editText_password.getText().toString());
                }
                break;
            case R.id.btn_register:
                if (!cbAgreement.isChecked()) {
                    mask.setVisibility(View.VISIBLE);
                    pop_privacy.setVisibility(View.VISIBLE);
                } else {
                    PreferenceUtil.getInstance().setPermissionsApplied(true);
                    JalvadorApplication.instance.initSDKall();
                    initWxApi();
                    intentToActivity(new Intent(this, RegisterActivity.class), false, true);
                }
                break;
            case R.id.btn_forgetPwd:
                startActivity(new Intent(this, ForgetPasswordFirst.class));
                break;
            case R.id.tv_back_title:
                finish();
                break;
            // Besides the common consent steps, WeChat login also initialises the share SDK before
            // asking the presenter to start the WeChat flow.
            case R.id.tv_wechat_login:
                if (!cbAgreement.isChecked()) {
                    mask.setVisibility(View.VISIBLE);
                    pop_privacy.setVisibility(View.VISIBLE);
                } else {
                    PreferenceUtil.getInstance().setPermissionsApplied(true);
                    JalvadorApplication.instance.initSDKall();
                    initWxApi();
                    JalvadorApplication.instance.initShareSDK();
                    mPresenter.loginByWeChat();
                }
                break;
            case R.id.tv_reg_agreement:
                UiHelper.startYLBaseWebViewActivity(this, "https://www.app-vendor.example/2021/03/24/买卖助理软件订购及服务线上协议/");
                break;
            case R.id.tv_pri_agreement:
                UiHelper.startYLBaseWebViewActivity(this, "https://www.app-vendor.example/2021/03/24/买卖助理隐私政策/");
                break;
            case R.id.tv_reg_agreement1:
                UiHelper.startYLBaseWebViewActivity(this, "https://www.app-vendor.example/2021/03/24/买卖助理软件订购及服务线上协议/");
                break;
            case R.id.tv_pri_agreement1:
                UiHelper.startYLBaseWebViewActivity(this, "https://www.app-vendor.example/2021/03/24/买卖助理隐私政策/");
                break;
            // Confirming ticks the checkbox and does the same setup as the gated actions, but does
            // not resume the action that opened the popup; the user must tap it again.
            case R.id.btn_priv_confirm:
                cbAgreement.setChecked(true);
                mask.setVisibility(View.GONE);
                pop_privacy.setVisibility(View.GONE);
                PreferenceUtil.getInstance().setPermissionsApplied(true);
                JalvadorApplication.instance.initSDKall();
                initWxApi();
                break;
            // Cancelling only closes the popup, so nothing is stored and the next gated tap shows
            // it again.
            case R.id.btn_priv_cancel:
                mask.setVisibility(View.GONE);
                pop_privacy.setVisibility(View.GONE);
                break;
            case R.id.btn_switch_environment:
                startActivity(new Intent(this, SwitchoverEnvironmentActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean checkInfo() {
        // Checks run in order and stop at the first failure with one toast: empty phone, empty
        // password, phone format, then the agreement checkbox.
        if (TextUtils.isEmpty(editText_mobile.getText().toString())) {
            ToastUtil.showMessage(MobileLoginActivity.this, "请填写手机号码");
            return false;
        }
        if (TextUtils.isEmpty(editText_password.getText().toString())) {
            ToastUtil.showMessage(MobileLoginActivity.this, "请填写密码");
            return false;
        }
        if (!ValidateUtil.isMobile(editText_mobile.getText().toString())) {
            Toast.makeText(MobileLoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!cbAgreement.isChecked()) {
            Toast.makeText(MobileLoginActivity.this, "请阅读并同意相关协议", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void startPreReresh(boolean b, int count) {
        // The boolean argument is not passed on; false is always sent along with the count.
        UiHelper.startPreRefresh(false, count);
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
    public void loginFailed() {
        ToastUtil.showMessage(MobileLoginActivity.this, "登录失败");
    }

    @Override
    public void loginFailed(String errorCode) {
        // Only this one error code gets a separate message; every other code gets the generic
        // failure toast.
        if (errorCode.equals("0040312")) {
            ToastUtil.showMessage(MobileLoginActivity.this, "用户名或密码错误");
        } else {
            ToastUtil.showMessage(MobileLoginActivity.this, "登录失败");
        }
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    @Override
    public void dismissLoadingDialog() {
        disMissLoadingDialog();
    }

    @Override
    public void loginMobileSuccess(boolean isNeedChooseLike) {
        Intent intent = UiHelper.getMainIntent(MobileLoginActivity.this);
        // When the presenter asks for profile completion that screen replaces the main screen as
        // the destination.
        if (isNeedChooseLike) {
            intent = new Intent(MobileLoginActivity.this, CompleteProfileActivity.class);
        }
        // NEW_TASK with CLEAR_TASK starts a fresh task, so the user cannot go back to this screen
        // or anything beneath it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
        handlerBackAnimation();

        // Also closes the first activity kept in DataSource's last-activities list, when the list
        // is non-empty and that entry is non-null.
        if (DataSource.getLastActivities().size() > 0 && DataSource.getLastActivities().get(0) != null) {
            ((Activity) DataSource.getLastActivities().get(0)).finish();
        }
    }

    @Override
    public void setPresenter(LoginContract.LoginPrestener presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public IWXAPI getWXAPI() {
        return wxApi;
    }

    @Override
    public void toBindPhoneActivity(String unionid, String openid, String wxAccessToken, String userName) {
        // This screen is finished after opening the bind-phone screen with the WeChat identifiers,
        // so returning from there does not land back here.
        UiHelper.startBindPhoneActivity(this, unionid, openid, wxAccessToken, userName);
        finish();
    }

    /**
     * 登录成功.
     */
    @Override
    public void loginWXSuccess() {
        Intent intent = UiHelper.getMainIntent(this);
        // Unlike the phone login path this uses only CLEAR_TOP and does not close the DataSource
        // activity, so other tasks and activities below the main screen are left as they are.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        handlerBackAnimation();
    }
}
