/*
 * Lets the user edit a customer's nickname, mobile number and note, then sends the change to the
 * server and mirrors it locally. onCreate fills the form from the MemberBean passed in the intent.
 * Tapping the bar's right title runs checkForm, which validates the phone and copies the fields
 * back into that same bean before the update request goes out. When the success response with id
 * 2116 arrives, the bean is saved through CustomerDao, a MemberRefreshEvent is posted on the
 * default EventBus so listeners can reload, and the screen closes.
 */
package com.cyneren.wfx.module.order.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.StringUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.comm.event.MemberRefreshEvent;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.module.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑顾客信息。
 */
public class EditCustomerActivity extends BaseActivity implements View.OnClickListener 
{
	/**
	 * Bean taken from the intent extra; checkForm writes the edited fields into it, so the object
	 * sent to the server and the one saved through CustomerDao are the same instance.
	 */
	private MemberBean memberBean;
	@ViewInject(R.id.et_nickname)
	private EditText et_nickname;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_note)
	private EditText et_note;
	@ViewInject(R.id.et_name)
	private EditText et_name;

	private CustomerRequestController customerRequestController;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);

		// Limits the soft keyboard to digits; the real format check is still ValidateUtil.isMobile
		// in checkForm.
		et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
		setTitleRes(R.string.str_title_edit_customer);

		tv_bar_right_title.setText(R.string.str_ok);
		tv_bar_right_title.setOnClickListener(this);

		initValue();

		customerRequestController = new CustomerRequestController(this);
	}

	private void initValue()
	{
		Intent intent = getIntent();

		// Without the extra the form stays blank and memberBean stays null until checkForm creates
		// a fresh bean.
		MemberBean bean = (MemberBean) intent.getSerializableExtra("extra_member_bean");
		memberBean = bean;

		if (memberBean == null)
		{
			return;
		}

		et_nickname.setText(memberBean.getNickname());
		et_phone.setText(memberBean.getMobile());
		et_note.setText(memberBean.getNote());

	}

	@Override
	public void onResponseSuccess(int responseId, String response)
	{
		super.onResponseSuccess(responseId, response);

		hideLoadingDialog();
		// Only id 2116 is acted on; any other success id just hides the loading dialog.
		if (responseId == 2116)
		{
			// 请求成功
			showToast("编辑成功");
			CustomerDao customerDao = new CustomerDao();

			customerDao.updateCustomerInfo(memberBean);

			EventBus.getDefault().post(new MemberRefreshEvent());

			finishActivity();
		}
	}

	private boolean checkForm()
	{

		final String username = et_nickname.getText().toString();
		final String userPhone = et_phone.getText().toString();

		// -1 means no error. An empty phone is checked before the format, so only one message is
		// ever shown.
		int errorMsg = -1;
		if (StringUtil.isEmpty(userPhone))
		{
			errorMsg = R.string.empty_mobile;
		}
		else if (!ValidateUtil.isMobile(userPhone))
		{
			errorMsg = R.string.error_mobile_format;
		}
		
		if (errorMsg != -1)
		{
			showToast(errorMsg);
			return false;
		}
		
		if (memberBean == null)
		{
			memberBean = new MemberBean();
		}
		// A blank nickname leaves the existing nickname and true name untouched. The mobile is
		// always overwritten, and a blank note is stored as an empty string rather than left as it
		// was.
		if(!TextUtils.isEmpty(username))
		{
			memberBean.setNickname(username);
			memberBean.setTruename(username);
		}
		memberBean.setMobile(userPhone);
		if (!TextUtils.isEmpty(et_note.getText().toString()))
		{
			memberBean.setNote(et_note.getText().toString());
		}
		else
		{
			memberBean.setNote("");
		}
		return true;
	}



	@Override
	public void onResponseFail(String command, int responseId, String response)
	{
		super.onResponseFail(command, responseId, response);
		hideLoadingDialog();
		showToast(response);
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId())
		{
			case R.id.tv_bar_right_title:
				if (!checkForm())
				{
					return;
				}
				PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
				// memberBean cannot be null here because checkForm creates one when needed before
				// returning true.
				customerRequestController.sendRequestUpdateCustomerInfo(preferenceUtil.getShopId(),memberBean.getCustomer_id(),memberBean);
				break;
		}
	}

	@Override
	protected int getContentViewRes()
	{
		return R.layout.activity_my_customer_edit;
	}
}
