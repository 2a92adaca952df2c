/*
 * Android screen that shows the current user's profile and lets them edit it: avatar, nickname,
 * gender, area and signature, with links to password change and certification. initView wires
 * every row, then fills the page in three steps: showAuthor reads the stored certification flag,
 * requestNetDate_amount refreshes that flag, and requestNetDate_passport loads the profile into
 * the shared passport and gender fields. Gender is saved straight from a bottom dialog. Nickname
 * and signature are edited in child screens whose results come back through onActivityResult. A
 * new avatar flows from the photo dialog through the CameraResult callbacks to the upload helper,
 * and then to requestNetDate_save_logo. The nickname, signature and password rows do nothing until
 * the passport response has set passport.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.message.im.MessageController;
import com.cyneren.wfx.module.view.widget.YLCityPicker;

import java.util.List;

import okhttp3.Call;

/**
 * Implements CameraCore.CameraResult to receive picked or captured photos, and
 * QiNiuUploadHelper.OnFinishListener to receive the uploaded avatar URLs.
 */
public class MyBasicInfoActivity extends BaseActivity implements CameraCore.CameraResult
        ,QiNiuUploadHelper.OnFinishListener {
    /**
     * Holds the activity so the anonymous listeners below can pass it where a Context or Activity
     * is needed, since inside them "this" means the listener.
     */
    MyBasicInfoActivity activity = this;
    ImageView iv_logo;
    TextView tv_nickname,tv_sex,tv_area,tv_phone_no,tv_sign;
    RelativeLayout layout_sex,layout_area,layout_nickname,layout_certify,layout_secret,layout_diysign;
    MyRequestController requestController ;

    MyBaseInfoAreaEdit areaedit = new MyBaseInfoAreaEdit() ;
    /**
     * Request codes that let onActivityResult tell the nickname and signature screens apart; the
     * settings screen uses 1002 instead.
     */
    public static int REQUEST_CODE_NICKNAME = 3000;
    public static int REQUEST_CODE_DIY_SIGN = 3001;

    /**
     * Null until the passport request succeeds; click handlers that read from it return early
     * while it is null.
     */
    Passport passport;
    String passport_id;
    String shop_id;
    /**
     * Gender code as the labels read it: 0 is unset, 1 is male, and any other value is shown as
     * female. It is set from the server profile or from the dialog, and read by
     * requestNetDate_sex.
     */
    int gender = 0;

    private View layout_setting;
    private CameraCore mCameraCore;
    private QiNiuUploadHelper mQiNiuUploadHelper;
    private YLCityPicker cityPicker;
    private GalleryHelper mGalleryHelper;
    private DialogPlus mPhotoDialog;
    private Address_arrEntity address_arrEntity;

    @Override
    protected void initView() {
        super.initView();
        mGalleryHelper = new GalleryHelper();
        mCameraCore = new YLCameraCore(this, this);
        mQiNiuUploadHelper = new QiNiuUploadHelper(this,this);

        TextView tv_bartitle = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bartitle.setText("个人信息");
        tv_bar_right_title.setText("");

        // An explicit passport_id in the intent wins; when it is absent, both ids come from the
        // stored login. A shop_id is only taken from storage in that case, so an intent with a
        // passport_id but no shop_id leaves shop_id null.
        passport_id = getIntent().getStringExtra("passport_id");
        shop_id = getIntent().getStringExtra("shop_id");
        if(passport_id==null) {
            passport_id = PreferenceUtil.getInstance().getPassport_id();
            shop_id = PreferenceUtil.getInstance().getShopId();
        }

        layout_setting = findViewById(R.id.layout_setting);
        layout_setting.setVisibility(View.GONE);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        // Placeholder avatar shown until requestNetDate_passport loads the real one.
        Glide.with(activity).load(R.drawable.default_avatar).into(iv_logo);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_sign.setText("这人很懒，还没有填写签名");

        layout_sex = (RelativeLayout) findViewById(R.id.layout_sex);
        layout_area = (RelativeLayout) findViewById(R.id.layout_area);
        layout_diysign = (RelativeLayout) findViewById(R.id.layout_diy_sign);

        // Gives the cover view full width and a height of JalvadorApplication.mHeight minus the
        // status bar height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, JalvadorApplication.mHeight-Utils.getStatusBarHeight(this));
        View v_cover = findViewById(R.id.v_cover);
        v_cover.setLayoutParams(lp);

        areaedit.onCreate(activity ,tv_area,true);
        // Opens a bottom-anchored gender sheet on each tap, built fresh every time.
        layout_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取窗口对象
                final Dialog dlg = new Dialog(activity,R.style.index_detail_more);
                Window window = dlg.getWindow();
                window.setGravity(Gravity.BOTTOM);
                // 添加动画
                window.setWindowAnimations(R.style.dialog_anim);
                // 加载布局,设置点击事件
                dlg.setContentView(R.layout.activity_info_sex_dialog);
                // Width is taken from the first value returned by getScreenSize, so the sheet is
                // as wide as that value.
                window.getAttributes().width = com.cyneren.wfx.comm.commomUtil.Utils.getScreenSize(activity)[0];


                LinearLayout layout_boy = (LinearLayout) dlg.findViewById(R.id.layout_boy) ;
                LinearLayout layout_girl = (LinearLayout) dlg.findViewById(R.id.layout_girl) ;
                LinearLayout layout_cancel = (LinearLayout) dlg.findViewById(R.id.layout_cancel) ;
                layout_boy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field must be set before requestNetDate_sex, which reads it to build
                        // the request. The field keeps the new value whatever the request outcome,
                        // while the label only changes in onResponse.
                        gender = 1;
                        requestNetDate_sex();
                        dlg.dismiss();
                    }
                });

                layout_girl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gender = 2;
                        requestNetDate_sex();
                        dlg.dismiss();
                    }
                });

                layout_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                dlg.show();
            }
        });

        layout_diysign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras come from the loaded passport, so the tap is ignored until the
                // profile has arrived.
                if(passport==null)return;
                Intent intent = new Intent(activity, MyChangeDIYSignActivity.class);
                intent.putExtra("sign",passport.getUserinfo().getSignature());
                intent.putExtra("passport_id",passport.getPassport_id());
                startActivityForResult(intent, REQUEST_CODE_DIY_SIGN);
            }
        });

        layout_nickname = (RelativeLayout) findViewById(R.id.layout_nickname);
        layout_secret = (RelativeLayout) findViewById(R.id.layout_secret);
        layout_certify = (RelativeLayout) findViewById(R.id.layout_certify);

        layout_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(passport==null)return;
                Intent intent = new Intent(activity, MyChangeNicknameActivity.class);
                intent.putExtra("name",passport.getUserinfo().getNickname());
                intent.putExtra("passport_id",passport.getPassport_id());
                startActivityForResult(intent, REQUEST_CODE_NICKNAME);
            }
        });

        layout_secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(passport==null)return;
                Intent intent = new Intent(activity, MyChangePasswordActivity.class);
                intent.putExtra("passport_id",passport.getPassport_id());
                startActivity(intent);
            }
        });

        // Unlike the other rows, this one needs no loaded passport; whether it is visible at all
        // is decided by showAuthor.
        layout_certify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyCertifyInfoActivity.class);
                startActivity(intent);
            }
        });

        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo dialog is built once and reused. It is given mCameraCore, so chosen
                // photos come back through onActivityResult to mCameraCore.onResult and then to
                // the CameraResult methods below.
                if (mPhotoDialog == null) {
                    mPhotoDialog = mGalleryHelper.getPhotoDialog(MyBasicInfoActivity.this, mCameraCore);
                }
                mPhotoDialog.show();
            }
        });

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_phone_no = (TextView) findViewById(R.id.tv_phone_no);

        requestController = new MyRequestController(this);

        // Shows the certification row from the stored flag first; requestNetDate_amount may then
        // update it. Both requests show the loading dialog, and each dismisses it when it ends.
        showAuthor();
        requestNetDate_amount() ;
        requestNetDate_passport();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG,"onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // settings screen returned OK: close this page
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            finish();
            return;
        }else if(resultCode==Activity.RESULT_OK){
            // Each edit updates the label and the cached passport, so the next edit screen opens
            // with the new value. The nickname is also written to preferences, and both cases read
            // their extra from data on RESULT_OK.
            if(requestCode==REQUEST_CODE_NICKNAME){
                String nickname = data.getStringExtra("nickname");
                tv_nickname.setText(nickname);
                PreferenceUtil.getInstance().setNickName(nickname);
                if(passport!=null){
                    passport.getUserinfo().setNickname(nickname);
                }
            }else if(requestCode==REQUEST_CODE_DIY_SIGN){
                String sign = data.getStringExtra("sign");
                tv_sign.setText(sign);
                if(passport!=null){
                    passport.getUserinfo().setSignature(sign);
                }
            }
        }

        // Reached for every result except settings-OK, including nickname and signature results
        // and non-OK codes; mCameraCore uses it to pick up camera and gallery results.
        mCameraCore.onResult(requestCode,resultCode,data);
    }


    /**
     * Sends a MemberInfo whose only field set here is gender. The label is updated only on
     * success, with the same mapping as the profile load; for example, gender 2 shows "女".
     */
    private void requestNetDate_sex() {
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.gender = gender;
        NetworkRepository.requestChangeUserInfo(passport_id, memberInfo, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
                // The toast shows "修改失败：" followed by the exception message.
                com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(activity, "修改失败：" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();

                if (gender == 0) {
                    tv_sex.setText("未设置");
                } else if (gender == 1) {
                    tv_sex.setText("男");
                } else {
                    tv_sex.setText("女");
                }
            }
        });
    }

    /**
     * Saves an uploaded avatar URL to the server through the request controller.
     */
    void requestNetDate_save_logo(String path) {
        getRequestController().putUserAvatar(path);
    }

    /**
     * Fetches the shop account only to refresh the certification flag.
     */
    private void requestNetDate_amount(){
        NetworkRepository.requestAmount(shop_id, "shop", new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                // A literal "[]" body means there is no account to parse, so the stored flag stays
                // as it was.
                if(!("[]".equals(response))){
                    Account account = JSON.parseObject(response, Account.class);
                    // Only an account with auth_info updates the stored flag and re-applies it to
                    // the certification row.
                    if(account.getAuth_info()!=null){
                        String auth = account.getAuth_info().getAuthenticated();
                        PreferenceUtil.getInstance().setAuth(auth);
                        showAuthor();
                    }
                }
            }
        });
    }


    /**
     * Hides the certification row when the stored flag is exactly "0" and shows it for any other
     * value; for example, "1" makes it visible.
     */
    private void showAuthor(){
        String auth = PreferenceUtil.getInstance().getAuth();
        if(auth.equals("0")){
            layout_certify.setVisibility(View.GONE);
        }else{
            layout_certify.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Loads the profile, fills every label, and sets passport, which unlocks the nickname,
     * signature and password rows.
     */
    void requestNetDate_passport() {
        NetworkRepository.requestPassport(passport_id, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                // Replaces any earlier passport, including edits made in onActivityResult, with
                // the server copy.
                passport = JSON.parseObject(response, Passport.class);
                tv_nickname.setText(passport.getUserinfo().getNickname());
                tv_phone_no.setText(passport.getUserinfo().getMobile());
                // Skips the image load once the page is closing, so Glide is not started on an
                // activity that is going away.
                if(!isFinishing()){
                    Glide.with(activity).load(Utils.qiniuUrlProcess(passport.getUserinfo().getAvatar())).into(iv_logo);
                }

                // Keeps the gender field in step with the server value.
                gender = passport.getUserinfo().getGender();
                String loca = passport.getUserinfo().getLocation();
                String sign = passport.getUserinfo().getSignature();

                if (gender == 0) {
                    tv_sex.setText("未设置");
                } else if (gender == 1) {
                    tv_sex.setText("男");
                } else {
                    tv_sex.setText("女");
                }
                tv_area.setText(loca);

                // TextUtils.isEmpty covers both null and "", and both show the placeholder text.
                if(TextUtils.isEmpty(sign)){
                    tv_sign.setText("这人很懒，还没有填写签名");
                }else{
                    tv_sign.setText(sign);
                }
                // Stores the raw avatar value, not the URL produced by qiniuUrlProcess, along with
                // the nickname.
                PreferenceUtil.getInstance().setAvatar(passport.getUserinfo().getAvatar());
                PreferenceUtil.getInstance().setNickName(passport.getUserinfo().getNickname());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Settings opens for result 1002, so onActivityResult can close this page when settings
        // returns OK.
        if (v.getId()==R.id.layout_setting) {
            Intent intent = new Intent(activity, MySettingActivity.class);
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onFail(String msg) {

    }

    /**
     * Shows the local file at once as a preview, then uploads it; the upload outcome arrives in
     * onUploadSuccess or onUploadFailed.
     */
    @Override
    public void onSuccess(String path) {
        Glide.with(activity).load(path).into(iv_logo);
        mQiNiuUploadHelper.startUpload(path);
    }

    @Override
    public void onSinglePhotoSuccess(int requestId, String path) {

    }

    @Override
    public void onGetListSuccess(List<String> paths) {
        // Only the first path is used, so picking several images still sets one avatar.
        onSuccess(paths.get(0));
    }

    @Override
    public void onUploadSuccess(List<String> urls) {
        // Only the first uploaded URL is used. It is saved to the server, stored locally and
        // passed to MessageController.refreshUserAvatar.
        String path = urls.get(0);
        requestNetDate_save_logo(path);
        PreferenceUtil.getInstance().setAvatar(path);
        MessageController.refreshUserAvatar(path);
    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_basic_info;
    }

    /**
     * Success and failure from the request controller both run the base handling first and then
     * close the loading dialog.
     */
    @Override
    public void onResponseSuccess(int responseCode, String msg) {
        super.onResponseSuccess(responseCode, msg);
        disMissLoadingDialog();
    }

    @Override
    public void onResponseFail(String msg, int responseCode, String detail) {
        super.onResponseFail(msg, responseCode, detail);
        disMissLoadingDialog();
    }
}
