/*
 * Lets the user pick an image, upload it and save it as a WeChat QR code, in one of two modes set
 * by the isPT extra. In the isPT mode the screen also shows an editable reminder text, and saving
 * hands the reminder and the QR URL back to the caller in the result Intent, with no network call.
 * Otherwise saving writes the URL to the shop through a request chosen by UiHelper.isVShop and
 * returns the updated MyShopDataBean. A chosen image goes from the photo dialog through CameraCore
 * to onSuccess, then to QiNiuUploadHelper, whose onUploadSuccess stores the URL in qrcodeUrl, the
 * value every save path reads.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import java.util.List;

import okhttp3.Call;

public class ShopWexinQrcodeActivity extends BaseActivity implements CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener{

    private View view_upload;
    private View view_qrcode;
    private SimpleDraweeView iv_qrcode;
    private View view_line;
    private View view_reminder;
    private EditText et_reminder;
    private TextView tv_weixin_tip;

    private MyShopDataBean myShopDataBean;
    private GalleryHelper mGalleryHelper;
    private CameraCore mCameraCore;
    private QiNiuUploadHelper mQiNiuUploadHelper;
    private DialogPlus mPhotoCropDialog;

    /**
     * URL of the current QR image; it is set from the extras, the shop bean or an upload, and a
     * save outside isPT mode does nothing while it is empty.
     */
    private String qrcodeUrl;
    private boolean isPT;
    /**
     * Read from the can_edit extra, defaulting to true; false makes the screen read-only and lets
     * back press leave without asking.
     */
    private boolean canEdit;

    @Override
    protected void initView() {
        super.initView();
        myShopDataBean=((MyShopDataBean)getIntent().getSerializableExtra("MyShopDataBean"));
        tv_bar_title.setText("微信二维码");
        tv_bar_right_title.setText("保存");

        mGalleryHelper=new GalleryHelper();
        mCameraCore=new YLCameraCore(this,this);
        mQiNiuUploadHelper=new QiNiuUploadHelper(this,this);

        view_upload=findViewById(R.id.view_upload);
        view_qrcode=findViewById(R.id.view_qrcode);
        iv_qrcode=(SimpleDraweeView) findViewById(R.id.iv_qrcode);
        view_line = findViewById(R.id.view_line);
        view_reminder = findViewById(R.id.view_reminder);
        et_reminder = (EditText) findViewById(R.id.et_reminder);
        tv_weixin_tip = (TextView) findViewById(R.id.tv_weixin_tip);

        view_upload.setOnClickListener(this);
        tv_bar_right_title.setOnClickListener(this);

        // initPT runs first and may fill qrcodeUrl from the weixin_qrcode extra; outside isPT mode
        // a non-empty bean value then replaces it.
        initPT();

        if(!isPT){
            if(!TextUtils.isEmpty(myShopDataBean.vshop.info.wexin_qrcode)){
                qrcodeUrl=myShopDataBean.vshop.info.wexin_qrcode;
                showWeixinQrcode(qrcodeUrl);
            }
        }
    }

    private void initPT(){
        isPT=getIntent().getBooleanExtra("isPT",false);
        String reminder = getIntent().getStringExtra("reminder");
        String weixin_qrcode = getIntent().getStringExtra("weixin_qrcode");
        canEdit = getIntent().getBooleanExtra("can_edit",true);
        isShowReminder(isPT);

        if(!TextUtils.isEmpty(reminder)){
            et_reminder.setText(reminder);
        }
        else {
            // Default reminder, used when the caller passes none or an empty one.
            et_reminder.setText("请长按识别二维码进群查询拼团状态,享更多拼团福利!");
        }
        // Puts the cursor after the loaded text so that typing appends to it.
        et_reminder.setSelection(et_reminder.getText().length());

        if(!TextUtils.isEmpty(weixin_qrcode)){
            qrcodeUrl = weixin_qrcode;
            showWeixinQrcode(qrcodeUrl);
        }

        if(!canEdit){
            // Read-only mode: no new upload, no editing and no save button.
            view_upload.setClickable(false);
            et_reminder.setEnabled(false);
            tv_bar_right_title.setVisibility(View.GONE);
        }

        if(isPT){
            tv_bar_title.setText("参团成功后提示");
            tv_weixin_tip.setText("上传您的个人微信二维码，微信二维码将显示在用户分享拼团后，便于多次转发后消费者仍能联系您。");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_bar_right_title:
                // Returns the trimmed reminder and qrcodeUrl, which is null if nothing was loaded
                // or uploaded.
                if(isPT) {
                    Utils.hideKeyboard(this);
                    //进行拼团的返回
                    Intent intent = new Intent();
                    intent.putExtra("reminder",et_reminder.getText().toString().trim());
                    intent.putExtra("weixin_qrcode",qrcodeUrl);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                else {
                    // With no QR URL yet, the tap is ignored.
                    if(!TextUtils.isEmpty(qrcodeUrl)){
                        if(UiHelper.isVShop(myShopDataBean)) requestVShopWexinQrcode();
                        else requestShopWexinQrcode();
                    }
                }
                break;
            case R.id.view_upload:
                Utils.hideKeyboard(this);
                showPhotoCropDialog();
                break;
        }
    }

    //是否显示提示语
    private void isShowReminder(boolean show){
        if(show){
            view_reminder.setVisibility(View.VISIBLE);
            et_reminder.setVisibility(View.VISIBLE);
            // Removes view_qrcode's margins when the reminder section is shown; in the hidden case
            // the layout margins stay as they are.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view_qrcode.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
        }
        else {
            view_reminder.setVisibility(View.GONE);
            et_reminder.setVisibility(View.GONE);
        }
    }

    //显示微信二维码
    private void showWeixinQrcode(String qrcode){
        view_line.setVisibility(View.VISIBLE);
        view_qrcode.setVisibility(View.VISIBLE);
        iv_qrcode.setImageURI(com.cyneren.wfx.comm.Utils.qiniuUrlProcess(qrcode,JalvadorApplication.mWidth,JalvadorApplication.mHeight));
    }

    //显示照片选择器
    private void showPhotoCropDialog(){
        // The dialog is built on the first tap and reused on later taps.
        if(mPhotoCropDialog==null) mPhotoCropDialog=mGalleryHelper.getPhotoDialog(this,mCameraCore);
        mPhotoCropDialog.show();
    }

    //更新普通店铺微信二维码
    private void requestShopWexinQrcode(){
        NetworkRepository.requestUpdateShopWexinQrcode(qrcodeUrl, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                // The URL goes into the bean and is cached through CommonUtils.saveShopInfoBean
                // only after the server accepts it, and before the bean is returned.
                myShopDataBean.vshop.info.wexin_qrcode=qrcodeUrl;
                CommonUtils.saveShopInfoBean(myShopDataBean.vshop.info);
                onRequestResult();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }
        });
    }

    //更新v店微信二维码
    private void requestVShopWexinQrcode(){
        // Set before the call because requestUpdateVShop sends the whole bean.
        myShopDataBean.vshop.info.wexin_qrcode=qrcodeUrl;
        NetworkRepository.requestUpdateVShop(myShopDataBean, new BaseHttpCallBack<BShopInfoBean>() {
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
            public void onResponse(BShopInfoBean response) {
                super.onResponse(response);
                disMissLoadingDialog();
                onRequestResult();
            }
        });
    }

    /**
     * Both save paths outside isPT mode end here, so the caller receives the bean carrying the new
     * URL and this screen closes.
     */
    private void onRequestResult(){
        Intent intent=new Intent();
        intent.putExtra("MyShopDataBean",myShopDataBean);
        setResult(RESULT_OK,intent);
        finish();
    }

    //获取图片成功后上传
    @Override
    public void onSuccess(String path) {
        // This only uploads; the URL reaches qrcodeUrl in onUploadSuccess and is saved only when
        // the user taps save.
        mQiNiuUploadHelper.startUpload(path);
    }

    @Override
    public void onGetListSuccess(List<String> paths) {
        // Only the first path is used, so picking several images uploads one.
        onSuccess(paths.get(0));
    }

    @Override
    public void onUploadSuccess(List<String> imgUrls) {
        // The first uploaded URL becomes the QR code and is previewed at the screen size from
        // JalvadorApplication, in the same way as showWeixinQrcode.
        qrcodeUrl=imgUrls.get(0);
        view_line.setVisibility(View.VISIBLE);
        view_qrcode.setVisibility(View.VISIBLE);
        iv_qrcode.setImageURI(com.cyneren.wfx.comm.Utils.qiniuUrlProcess(qrcodeUrl, JalvadorApplication.mWidth,JalvadorApplication.mHeight));
    }

    @Override
    public void onFail(String error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to mCameraCore so that camera and gallery picks reach onSuccess or
        // onGetListSuccess.
        mCameraCore.onResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving only while isPT edits are possible. Confirming calls finish without
        // setResult, so the caller gets RESULT_CANCELED and no data, and the second listener
        // leaves the screen open.
        if(isPT&&canEdit){
            Utils_Dialog.ShowTips(this, "是否放弃正在编辑的内容？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            },new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        else super.onBackPressed();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_shop_qrcode;
    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onSinglePhotoSuccess(int itemPosition, String path) {

    }
}
