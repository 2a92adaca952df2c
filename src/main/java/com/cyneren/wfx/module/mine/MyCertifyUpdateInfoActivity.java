/*
 * Lets the user pick or shoot front and back ID photos, uploads each one, and returns both
 * resulting URLs to the caller. The click handlers set is_back_img to mark which side the next
 * photo belongs to, then open one shared photo dialog. Each camera or gallery result stores the
 * local path and starts an upload. onUploadSuccess writes the first returned URL to the side
 * marked by is_back_img and swaps that side's upload prompt for a preview. Either side can also be
 * prefilled from URLs passed in as extras.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orhanobut.dialogplus.DialogPlus;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;

import java.util.List;

public class MyCertifyUpdateInfoActivity extends BaseActivity implements CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener{
	@ViewInject(R.id.btn_upload_01)private Button btn_upload_01;
	@ViewInject(R.id.layout_id_front)private LinearLayout layout_id_front;
	@ViewInject(R.id.layout_id_back)private LinearLayout layout_id_back;
	@ViewInject(R.id.layout_id_front_img)private FrameLayout layout_id_front_img;
	@ViewInject(R.id.layout_id_back_img)private FrameLayout layout_id_back_img;
	@ViewInject(R.id.front_img_change)private TextView front_img_change;
	@ViewInject(R.id.img_front)private ImageView img_front;
	@ViewInject(R.id.btn_upload02)private Button btn_upload02;
	@ViewInject(R.id.img_back)private ImageView img_back;
	@ViewInject(R.id.back_img_change)private TextView back_img_change;
	
	MyCertifyUpdateInfoActivity activity=this;
	private MyRequestController controller;
	private GalleryHelper mGalleryHelper;
    private DialogPlus mPhotoDialog;
	private CameraCore mCameraCore;

	/**
	 * str_img_front and str_img_back are the URLs returned to the caller; img_url holds the most
	 * recent local path or uploaded URL.
	 */
	private String str_img_front,str_img_back,img_url;
	
	/**
	 * Set before each pick and read again when the upload finishes. Because it is a single flag,
	 * starting a pick for the other side before an upload completes sends that upload's result to
	 * the newer side.
	 */
	private boolean is_back_img=false;
	private QiNiuUploadHelper mQiNiuUploadHelper;
	@Override
	protected void initView() {
		super.initView();
		mGalleryHelper = new GalleryHelper();
        mCameraCore = new YLCameraCore(this, this);
		mQiNiuUploadHelper = new QiNiuUploadHelper(this, this);
			TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
			TextView tv_right = (TextView) findViewById(R.id.tv_bar_right_title);
			tv_title.setText("上传认证资料");
			tv_right.setText("确定");
			tv_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both sides are required, and either one may come from the extras rather than
					// a fresh upload.
					if(TextUtils.isEmpty(str_img_front)||TextUtils.isEmpty(str_img_back)){
						ToastUtil.showMessage(activity, "请将认证资料上传完整");
					}else{
						Intent intent=new Intent();
						intent.putExtra("img_front", str_img_front);
						intent.putExtra("img_back", str_img_back);
				        activity.setResult(Activity.RESULT_OK, intent);  
				        activity.finish();  
					}
				}
			});
		String extra_front=getIntent().getStringExtra("img_front");
		String extra_back=getIntent().getStringExtra("img_back");
		// A non-empty extra counts as already uploaded: that side's prompt is hidden, its preview
		// is shown, and its URL is kept for the return.
		if(!TextUtils.isEmpty(extra_back)){
			layout_id_back.setVisibility(View.GONE);
			layout_id_back_img.setVisibility(View.VISIBLE);
			str_img_back=extra_back;
			Glide.with(this).load(extra_back).centerCrop().into(img_back);
		}
		if(!TextUtils.isEmpty(extra_front)){
			str_img_front=extra_front;
			layout_id_front.setVisibility(View.GONE);
			layout_id_front_img.setVisibility(View.VISIBLE);
			Glide.with(this).load(extra_front).centerCrop().into(img_front);
		}
		
		controller=new MyRequestController(this);
	}
	
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_certify_update_info;
	}
	/**
	 * The first upload button and the change link for a side behave the same way: each sets the
	 * side flag and opens the same dialog.
	 */
	@OnClick({2131296438, 2131296437, 2131296816, 2131296814, 2131296358, 2131296739})
	private void onViewClick(View v) {
        switch (v.getId()) {
	        case R.id.btn_upload_01:	//身份证前面
	        	is_back_img=false;
	        	toPhotoActivity();
	            break;
	        case R.id.btn_upload02:		//身份证后面
	        	is_back_img=true;
	        	toPhotoActivity();
	        	break;
	        case R.id.front_img_change:		//身份证前面重新上传
	        	is_back_img=false;
	        	toPhotoActivity();
	            break;
	        case R.id.back_img_change:		//身份证后面重新上传
	        	is_back_img=true;
	        	toPhotoActivity();
	        	break;
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded so the camera helper can finish the camera or gallery action
		// it started.
		mCameraCore.onResult(requestCode, resultCode, data);
	}
	
	private void toPhotoActivity() {
		// The dialog is built on first use and then reused for both sides.
		if (mPhotoDialog == null) {
			mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
		}
		mPhotoDialog.show();
	}
	
	@Override
	public void onSinglePhotoSuccess(int flags, String s) {} 
	
	@Override
	public void onResponseSuccess(int action, String bres) {
		super.onResponseSuccess(action, bres);
		dismiss_dialog();
		String url;
		// Prefixes the server-relative path in bres with the host for the current build
		// environment and stores the result for the side marked by is_back_img.
		if(JalvaDorConstant.getEnvironmental()==JalvaDorConstant.DEV_ENVIRONMENTAL.DEBUG){
			url="http://files.sandbox.app.example"+bres;
        }else if(JalvaDorConstant.getEnvironmental()==JalvaDorConstant.DEV_ENVIRONMENTAL.STAGE){
        	url="http://files.stage.app.example"+bres;
        }else{
            url="http://files.app.example"+bres;
        }
        if(is_back_img){
        	str_img_back=url;
        	layout_id_back.setVisibility(View.GONE);
    		layout_id_back_img.setVisibility(View.VISIBLE);
			Glide.with(this).load(img_url).centerCrop().into(img_back);
        }else{
        	str_img_front=url;
        	layout_id_front.setVisibility(View.GONE);
    		layout_id_front_img.setVisibility(View.VISIBLE);
			Glide.with(this).load(img_url).centerCrop().into(img_front);
        }
	}
	
	@Override
	public void onResponseFail(String action, int status, String error) {
		super.onResponseFail(action, status, error);
		dismiss_dialog();
		ToastUtil.showMessage(this,error);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears any loading dialog still showing when the screen is destroyed.
		disMissLoadingDialog();
	}
	
	private void dismiss_dialog(){
		disMissLoadingDialog();
	}
	@Override
	public void onSuccess(String imagePath) {
		// 开启上传
		img_url = imagePath;
		mQiNiuUploadHelper.startUpload(imagePath);
	}
	@Override
	public void onGetListSuccess(List<String> imgUrl) {
		// Only the first path is uploaded, and an empty list throws IndexOutOfBoundsException at
		// get(0).
		String imagePath = imgUrl.get(0);
		img_url = imagePath;
		// 开启上传
		mQiNiuUploadHelper.startUpload(imagePath);
	}
	// 通知App服务器该上传成功的图片uri
	private void requestUploadImage(final String imgUrl) {
		if (TextUtils.isEmpty(imgUrl))
			return;
		showLoadingDialog("");
		controller.privacy_upload_img(PreferenceUtil.getInstance().getShopId(),imgUrl);
	}
	@Override
	public void onFail(String errMessage) {
		// Only shows the message; the side flag and the stored URLs are left as they were.
		ToastUtil.showMessage(activity, errMessage);
	}
	@Override
	public void onUploadSuccess(List<String> imgUrl) {
		// Only the first returned URL is used, and it replaces whatever URL the side marked by the
		// latest pick held before, including one passed in as an extra.
		img_url = imgUrl.get(0);
		if(is_back_img){
        	str_img_back=img_url;
        	layout_id_back.setVisibility(View.GONE);
    		layout_id_back_img.setVisibility(View.VISIBLE);
			Glide.with(this).load(img_url).centerCrop().into(img_back);
        }else{
        	str_img_front=img_url;
        	layout_id_front.setVisibility(View.GONE);
    		layout_id_front_img.setVisibility(View.VISIBLE);
			Glide.with(this).load(img_url).centerCrop().into(img_front);
        }
	}
	@Override
	public void onUploadFailed() {
		
	}

}
