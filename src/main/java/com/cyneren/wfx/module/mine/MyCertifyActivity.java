/*
 * Collects identity verification and a payout account for the current shop, then submits them
 * according to the auth_type intent extra. That extra also hides the section the chosen mode does
 * not need. The account name and number come back from MyCertifyAddAlipayActivity under request
 * 1001, and the two ID image URLs come back from MyCertifyUpdateInfoActivity under request 1002;
 * both arrive through onActivityResult and are stored in fields. The title bar's right button runs
 * checkInfo and then sends one or both requests through MyRequestController. Replies come back to
 * onResponseSuccess keyed by action code.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Auth_Info;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;

public class MyCertifyActivity extends BaseActivity{
	/**
	 * Kept so the anonymous click listeners can build intents with this activity as their context.
	 */
	MyCertifyActivity activity=this;
	@ViewInject(R.id.layout_renzheng)private LinearLayout layout_renzheng; 
	RelativeLayout layout_update;
	@ViewInject(R.id.layout_alipay)private RelativeLayout layout_alipay;
	RelativeLayout layout_bankcard;
	@ViewInject(R.id.et_name)private EditText et_name;
	@ViewInject(R.id.et_id_no)private EditText et_id_no;
	@ViewInject(R.id.status)private TextView status;
	private MyRequestController controller;
	
	/**
	 * Set only when an 8002 reply parses to a non-null object.
	 */
	private Auth_Info info;		//认证信息
	
	/**
	 * These start as empty strings rather than null, so checkInfo's emptiness test fails until
	 * request 1001 returns an account.
	 */
	private String acount_name="";
	private String acount_no="";
	/**
	 * These stay null until request 1002 returns; they are passed back to the upload screen so it
	 * can show images already chosen.
	 */
	private String img_front,img_back;
	/**
	 * Defaults to 0 when the extra is absent. Any value other than 0, 1 or 2 shows both sections,
	 * and submitting then sends nothing because no branch in the click handler matches.
	 */
	private int auth_type=0;	//0：个人提现和认证，1：认证，2：提现
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_certify;
	}
	@Override
	protected void initView() {
		super.initView();
		controller=new MyRequestController(this);
		auth_type=getIntent().getIntExtra("auth_type", 0);
		// Mode 1 hides the account row and mode 2 hides the identity section; mode 0 leaves both
		// visible.
		if(auth_type==1){
			layout_alipay.setVisibility(View.GONE);
		}else if(auth_type==2){
			layout_renzheng.setVisibility(View.GONE);
		}
		TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_right = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_title.setText("认证");
		tv_right.setText("提交");
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkInfo()){
					// In mode 0 the account request is sent right after the verification request,
					// without waiting for its reply.
					if(auth_type==0){
						controller.send_shop_apply_auth(PreferenceUtil.getInstance().getShopId(), et_name.getText().toString(), et_id_no.getText().toString(),img_front, img_back);
						controller.send_create_cash_account(PreferenceUtil.getInstance().getShopId(),"shop","personal_alipay",acount_name,acount_no);
					}else if(auth_type==1){
						controller.send_shop_apply_auth(PreferenceUtil.getInstance().getShopId(), et_name.getText().toString(), et_id_no.getText().toString(),img_front, img_back);
					}else if(auth_type==2){
						controller.send_create_cash_account(PreferenceUtil.getInstance().getShopId(),"shop","personal_alipay",acount_name,acount_no);
					}
				}
			}
		});
		
		layout_update=(RelativeLayout) findViewById(R.id.layout_update);
		layout_alipay=(RelativeLayout) findViewById(R.id.layout_alipay);
		layout_bankcard=(RelativeLayout) findViewById(R.id.layout_bankcard);
		
		
		layout_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		//身份证上传
				Intent intent=new Intent(activity,MyCertifyUpdateInfoActivity.class);
				intent.putExtra("img_front", img_front);
				intent.putExtra("img_back", img_back);
				// Request code 1002 is matched in onActivityResult to read back both image URLs.
				startActivityForResult(intent, 1002);
			}
		});
		layout_alipay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	//提现账号添加
				Intent intent=new Intent(activity,MyCertifyAddAlipayActivity.class);
				intent.putExtra("acount_name", acount_name);
				intent.putExtra("acount_no", acount_no);
				// Request code 1001 is matched in onActivityResult to read back the combined
				// account string.
				startActivityForResult(intent, 1001);
			}
		});
		layout_bankcard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		//银行卡添加
				Intent intent=new Intent(activity,MyCertifyAddBankcardActivity.class);
				// Started without a request code, so nothing is returned from this screen.
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onResponseSuccess(int action, String bres) {
		super.onResponseSuccess(action, bres);
		// Runs before the switch, so any action code, including ones not handled below, clears the
		// loading dialog.
		disMissLoadingDialog();
		switch (action) {
		case 8002:	//获取认证信息
			if(!TextUtils.isEmpty(bres)){
				info=JSON.parseObject(bres, Auth_Info.class);
				if(info!=null){
					et_name.setText(info.contact_name);
					et_id_no.setText(info.id_card_num);
					// Any status other than these three leaves the label text unchanged.
					if(info.status.equals("apply")){
						status.setText("审核中");
					}else if(info.status.equals("checked")){
						status.setText("已认证");
					}else if(info.status.equals("fail")){
						status.setText("审核失败");
					}
				}
			}
			break;
		case 8003:	//提交认证
			// The caller gets RESULT_OK while this screen closes and the success screen opens in
			// its place.
			startActivity(new Intent(this, ApplySuccessActivity.class));
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case 8004:	//绑定支付宝账号
			// In mode 0 the account reply is ignored here, and closing the screen is left to the
			// 8003 reply.
			if(auth_type==2){
				ToastUtil.showMessage(this, "提交成功");
				finish();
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
	/**
	 * Shows a toast and returns false at the first rule that fails. Identity rules apply in every
	 * mode except 2, and the account rule applies in modes 0 and 2. For example, mode 1 with a
	 * name, a valid ID number and both images passes without any account.
	 */
	private boolean checkInfo(){
		if(auth_type!=2){	//认证信息
			if(TextUtils.isEmpty(et_name.getText().toString())){
				ToastUtil.showMessage(this, "请填写真实姓名");
				return false;
			}else if(TextUtils.isEmpty(et_id_no.getText().toString())){
				ToastUtil.showMessage(this, "请填写真实身份证号码");
				return false;
			}else if(!ValidateUtil.isIdentification(et_id_no.getText().toString())){
				ToastUtil.showMessage(this, "请填写有效的身份证号码");
				return false;
			}else if(TextUtils.isEmpty(img_front)||TextUtils.isEmpty(img_back)){
				ToastUtil.showMessage(this, "请提交认证资料信息");
				return false;
			}
		}
		if(auth_type==0||auth_type==2){	//提现信息
			if(TextUtils.isEmpty(acount_name)||TextUtils.isEmpty(acount_name)){
				ToastUtil.showMessage(this, "请填写支付宝账号信息");
				return false;
			}
		}
		return true;
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
    	super.onActivityResult(requestCode, resultCode, data);
    	// A resultCode of -1 is Activity.RESULT_OK, so cancelled child screens leave the stored
    	// values untouched.
    	if(requestCode==1001&&resultCode==-1){
    		// The child returns one "name;number" string. Splitting "abc;123" gives the name "abc"
    		// and the number "123".
    		String[] action=data.getStringExtra("data").split(";");
    		acount_name=action[0];
    		acount_no=action[1];
    	}else if(requestCode==1002&&resultCode==-1){
    		img_front=data.getStringExtra("img_front");
    		img_back=data.getStringExtra("img_back");
    	}
    }
}
