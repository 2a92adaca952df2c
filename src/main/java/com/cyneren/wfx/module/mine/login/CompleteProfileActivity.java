/*
 * Collects the profile details after login: avatar, gender, area and nickname. A photo picked or
 * taken through GalleryHelper and CameraCore comes back through the CameraResult callbacks. The
 * photo is previewed at once and uploaded via QiNiuUploadHelper, and the first uploaded URL is
 * then saved as the avatar through the RequestController. Each gender tap that changes the choice
 * sends a profile update straight away. The nickname is edited in MyChangeNicknameActivity and
 * returned through onActivityResult. The finish button requires a nickname and then opens the main
 * screen.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyBaseInfoAreaEdit;
import com.cyneren.wfx.module.mine.MyChangeNicknameActivity;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteProfileActivity extends BaseActivity implements View.OnClickListener, CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {


    private CameraCore mCameraCore;
    private GalleryHelper mGalleryHelper;
    private DialogPlus mPhotoDialog;
    /**
     * Starts empty and is filled from preferences or the nickname screen; the finish button checks
     * only this value.
     */
    private String nickName = "";
    private TextView et_nickname;
    private TextView cb_men_value;
    private TextView cb_women_value;
    private LinearLayout lv_nick_name;
    private String passport_id;
    MyBaseInfoAreaEdit areaedit = new MyBaseInfoAreaEdit();
    /**
     * Must match the literal 3000 case in onActivityResult.
     */
    public static int REQUEST_CODE_NICKNAME = 3000;
    /**
     * Built during field initialisation with this activity as both context and upload listener.
     */
    private QiNiuUploadHelper qiniuUploadHelper = new QiNiuUploadHelper(this, this);
    private SimpleDraweeView ivCamra;
    private RelativeLayout rlIcon;
    private RelativeLayout rlMenBg;
    private RelativeLayout rlWomenBg;
    private RelativeLayout rlLocation;
    private TextView tvLocationValue;

    /**
     * -1 means no gender chosen yet; 1 is male and 2 is female, matching the values sent by
     * changeSex.
     */
    int gender = -1;

    @Override
    public void onFail(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCameraCore = new YLCameraCore(this, this);
        mGalleryHelper = new GalleryHelper();
        rlIcon = (RelativeLayout) findViewById(R.id.rl_icon);
        ivCamra = (SimpleDraweeView) findViewById(R.id.iv_camra);
        rlMenBg = (RelativeLayout) findViewById(R.id.rl_men_bg);
        rlWomenBg = (RelativeLayout) findViewById(R.id.rl_women_bg);
        rlLocation = (RelativeLayout) findViewById(R.id.rl_location);
        tvLocationValue = (TextView) findViewById(R.id.tv_location_value);
        cb_men_value = (TextView) findViewById(R.id.cb_men_value);
        cb_women_value = (TextView) findViewById(R.id.cb_women_value);
        lv_nick_name = (LinearLayout) findViewById(R.id.lv_nick_name);
        et_nickname = (TextView) findViewById(R.id.et_nickname);
        TextView tvSave = (TextView) findViewById(R.id.tv_bar_right_title);
        tvSave.setText("完成");
        rlMenBg.setOnClickListener(this);
        rlWomenBg.setOnClickListener(this);
        ivCamra.setOnClickListener(this);
        rlLocation.setOnClickListener(this);
        lv_nick_name.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        passport_id = PreferenceUtil.getInstance().getPassport_id();
        ivCamra.setImageURI(Uri.parse("res://" + JalvadorApplication.instance.getPackageName() + "/2131232073"));
        areaedit.onCreate(this, tvLocationValue, true);
        ((TextView) findViewById(R.id.tv_bar_title)).setText("完善个人资料");
        // The title back button is hidden, so the finish button is the on-screen way forward.
        findViewById(R.id.tv_back_title).setVisibility(View.INVISIBLE);
        PreferenceUtil p = PreferenceUtil.getInstance();
        // setUserIcon ignores an empty stored avatar, so the default picture stays.
        setUserIcon(p.getAvatar());
        if (!TextUtils.isEmpty(p.getNickName())) {
            nickName = p.getNickName();
            et_nickname.setText(nickName);
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_complete_profile;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_camra:
                // The photo dialog is built on first tap and reused afterwards.
                if (mPhotoDialog == null) {
                    mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
                }
                mPhotoDialog.show();
                break;
            case R.id.lv_nick_name:
                intent = new Intent(this, MyChangeNicknameActivity.class);
                // The nickname screen gets the current name and passport id; the chosen name
                // returns in the "nickname" extra.
                intent.putExtra("name", nickName);
                intent.putExtra("passport_id", passport_id);
                startActivityForResult(intent, REQUEST_CODE_NICKNAME);
                break;
            case R.id.rl_men_bg://男士
                // switchSelet uses 0/1 for the highlight, while changeSex uses 1/2 for the value
                // sent to the server.
                switchSelet(0);
                changeSex(1);
                break;
            case R.id.rl_women_bg://女士
                switchSelet(1);
                changeSex(2);
                break;
            case R.id.tv_bar_right_title:

                // Only the nickname is required; gender, area and avatar may be left unset.
                if(TextUtils.isEmpty(nickName)){
                    showToast("昵称不能为空");
                    return;
                }
                UiHelper.toMainActivity(this);
                break;
        }
    }

    private void changeSex(int s) {
        // Tapping the already selected gender sends no request.
        if (gender != s) {
            gender = s;
            requestNetDate_sex();
        }
    }

    @Override
    public void onResponseSuccess(int event, String object) {
        super.onResponseSuccess(event, object);
        // The loading dialog opened for the avatar save is closed on any successful event.
        hideLoadingDialog();
    }

    @Override
    public void onResponseFail(String result, int event, String msg) {
        super.onResponseFail(result, event, msg);
        hideLoadingDialog();
        showToast(msg);
    }

    void requestNetDate_sex() {
        String singleId = PreferenceUtil.getInstance().getPassport_id();

        try {
            JSONObject data = new JSONObject();
            // Produces a data string such as {"gender":1}; the TreeMap orders the keys as "data"
            // then "passport_id".
            data.put("gender", gender);
            Map<String, Object> map = new TreeMap<>();
            map.put("passport_id", singleId);
            map.put("data", data.toString());
            getRequestController().requestNetDate_passport_change_user_info(map, singleId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read, and the nickname case reads its extra from the returned
        // intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3000://昵称
                    String nickname = data.getStringExtra("nickname");
                    et_nickname.setText(nickname);
                    nickName = nickname;
                    break;
                default:
                    break;

            }
        }
        // Every result, including the nickname one and cancellations, is also passed to the camera
        // core so it can finish its own requests.
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    private void showTakeUserPhoto(String arg1) {
        // Upload and preview start together, so the local image shows before the upload completes.
        qiniuUploadHelper.startUpload(arg1);
        setUserIcon(arg1);

    }

    private void setUserIcon(String path) {
        if (TextUtils.isEmpty(path)) return;

        // 如果不是绝对路径, 则加上
        if (!(path.startsWith("http") || path.startsWith("file://"))) {
            path = "file://" + path;
        }
        ivCamra.setImageURI(Uri.parse(path));

        View btnCameraView = findViewById(R.id.btn_camra);
        // Hides the camera button overlay once an avatar is displayed.
        btnCameraView.setVisibility(View.GONE);
    }

    private void requestNetDate_save_logo(String logo) {
        getRequestController().putUserAvatar(logo);
    }

    /**
     * Resets both options to their default background and icon before highlighting the chosen one;
     * any type other than 0 or 1 leaves both unselected.
     */
    private void switchSelet(int type) {
        rlMenBg.setBackgroundResource(R.drawable.info_default);
        rlWomenBg.setBackgroundResource(R.drawable.info_default);
        setLeftDrable(cb_men_value, R.drawable.man);
        rlMenBg.setBackgroundResource(R.drawable.info_default);
        setLeftDrable(cb_women_value, R.drawable.woman);

        switch (type) {
            case 0:
                rlMenBg.setBackgroundResource(R.drawable.info_man_select);
                setLeftDrable(cb_men_value, R.drawable.man_select);
                break;
            case 1:
                rlWomenBg.setBackgroundResource(R.drawable.info_woman_select);
                setLeftDrable(cb_women_value, R.drawable.woman_select);
                break;
        }
    }

    private void setLeftDrable(TextView textview, int icon) {
        Drawable drawable = getResources().getDrawable(icon);
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textview.setCompoundDrawables(drawable, null, null, null);
    }


    @Override
    public void onSinglePhotoSuccess(int imageProsItem, String imagePath) {

    }


    @Override
    public void onSuccess(String path) {
        // A single picked or taken photo arrives as one path.
        showTakeUserPhoto(path);
    }

    @Override
    public void onGetListSuccess(List<String> list) {
        // Only the first path of a multi-image result is used.
        if (Utils.isListNotEmpty(list)) {
            showTakeUserPhoto(list.get(0));
        }
    }

    @Override
    public void onUploadSuccess(List<String> list) {
        // The loading dialog opened here is closed by onResponseSuccess or onResponseFail; only
        // the first uploaded URL is saved.
        showLoadingDialog("");
        requestNetDate_save_logo(list.get(0));
    }


    @Override
    public void onUploadFailed() {

    }

}
