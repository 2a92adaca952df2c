/*
 * Shows the shop's verification record without allowing edits. onCreate requests the record with
 * the stored shop id, and the 8002 reply is parsed as Auth_Info. Its fields then fill the status
 * label, the name, the ID number and the two ID images loaded with Glide. On failure the loading
 * dialog is dismissed and the server's error text is shown in a toast.
 */
package com.cyneren.wfx.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Auth_Info;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;

public class MyCertifyInfoActivity extends BaseActivity {
	@ViewInject(R.id.type)private TextView type;
	@ViewInject(R.id.status)private TextView status;
	@ViewInject(R.id.zhengjian)private TextView zhengjian;
	@ViewInject(R.id.name)private TextView name;
	@ViewInject(R.id.no)private TextView no;
	@ViewInject(R.id.img_id_front)private ImageView img_id_front;
	@ViewInject(R.id.img_id_back)private ImageView img_id_back;
	
	private Auth_Info info;
	private MyRequestController controller;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller=new MyRequestController(this);
		// The reply to this request is handled in onResponseSuccess under action 8002.
		controller.send_shop_auth_info(PreferenceUtil.getInstance().getShopId());
			TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
			TextView tv_right = (TextView) findViewById(R.id.tv_bar_right_title);
			tv_title.setText("认证信息");
			tv_right.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onResponseSuccess(int action, String bres) {
		super.onResponseSuccess(action, bres);
		disMissLoadingDialog();
		switch (action) {
		case 8002:
			// An empty body or a null parse result leaves every view as laid out.
			if(!TextUtils.isEmpty(bres)){
				info=JSON.parseObject(bres, Auth_Info.class);
				if(info!=null){
					if(info.status.equals("apply")){
						status.setText("审核中");
					}else if(info.status.equals("checked")){
						status.setText("已认证");
					}else if(info.status.equals("fail")){
						status.setText("审核失败");
					}
					// The type and document labels are fixed text, not values read from the
					// response.
					type.setText("个人认证");
					zhengjian.setText("身份证");
					no.setText(info.id_card_num);
					name.setText(info.contact_name);
					// centerCrop fills each image view and trims the photo's edges when the aspect
					// ratios differ.
					Glide.with(this).load(info.id_card_front).centerCrop().into(img_id_front);
					Glide.with(this).load(info.id_card_back).centerCrop().into(img_id_back);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResponseFail(String action, int status, String error) {
		super.onResponseFail(action, status, error);
		disMissLoadingDialog();
		ToastUtil.showMessage(this,error);
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_certify_info;
	}
	
}
