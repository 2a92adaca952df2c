/*
 * Lets a team member invite someone to a team by phone number, either typed in or filled in from a
 * contact picked from the contacts app. The team id comes from the launching intent's extras. The
 * title-bar button checks the number and passes it, with that id, to TeamRequestController. The
 * success or failure callback then closes the screen or reports the error. Picking a contact comes
 * back through onActivityResult, which only fills in the input field, so sending still needs a tap
 * on the title-bar button.
 */
package com.cyneren.wfx.module.team;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvador.comm.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import io.reactivex.functions.Consumer;

public class AddMemberByHandActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_mobile;
    private ImageView iv_contact;
    /**
     * The team to invite into. It stays null when the activity is started without extras, and is
     * sent as it is.
     */
    private String team_id;
    private TeamRequestController teamRequestController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_mobile = findViewById(R.id.et_mobile);
        iv_contact = findViewById(R.id.iv_contact);
        setTitleRes(R.string.str_title_add_member);
        // The title bar's right-hand text acts as the send button, and onClick handles it by its
        // view id.
        TextView tv_bar_right_title = findViewById(R.id.tv_bar_right_title);
        tv_bar_right_title.setVisibility(View.VISIBLE);
        tv_bar_right_title.setText(R.string.str_title_bar_add);
        tv_bar_right_title.setOnClickListener(this);
        getDataByBundle();
        teamRequestController = new TeamRequestController(this);
        iv_contact.setOnClickListener(this);

        // Asks for contacts access up front; the contact button asks again, and opens the
        // picker only once it is granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {

                    }
                });

    }

    private void getDataByBundle() {
        Bundle b = getIntent().getExtras();
        if (b == null) return;
        team_id = b.getString("key_team_id");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                // An empty field is rejected first, so empty and malformed input show different
                // messages. Only a number that passes ValidateUtil.isMobile is sent, together with
                // team_id.
                String mobile = et_mobile.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("手机号码不能为空");
                    return;
                }
                if (!ValidateUtil.isMobile(et_mobile.getText().toString())) {
                    showToast("手机号码格式不正确");
                    return;
                }
                teamRequestController.requestSendAddmemberInvite(team_id, mobile);
                break;
            case R.id.iv_contact:
                // The picked contact comes back in onActivityResult, which puts its number into
                // the field.
                UiHelper.startToContacts(AddMemberByHandActivity.this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String phoneNUm;
        // A cancelled picker, or any result other than RESULT_OK, leaves the field unchanged.
        if (resultCode == RESULT_OK) {
            // result of the system contacts picker
            if (requestCode == 2060) {
                /* 得到联系人URI */
                Uri result = data.getData();
                Cursor c1 = getContentResolver().query(result, null, null, null, null);
                // Only the first row of the returned contact is read. HAS_PHONE_NUMBER holds the
                // string "1" when the contact has at least one number, and only then are the phone
                // rows for that contact id queried.
                if (c1.moveToNext()) {
                    String contactId = c1.getString(c1.getColumnIndex(ContactsContract.Contacts._ID));
                    String has_number = c1.getString(c1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                    if (has_number.equalsIgnoreCase("1")) {
                        Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                        // The loop breaks after its first row, so a contact with several numbers
                        // fills in only the first one. Dashes and spaces are removed so the number
                        // can pass the mobile check: "123-456 789" becomes "123456789". Other
                        // characters, such as a leading +, are kept.
                        while (c.moveToNext()) {
                            phoneNUm = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phoneNUm = phoneNUm.replace("-", "");
                            phoneNUm = phoneNUm.replace(" ", "");
                            et_mobile.setText(phoneNUm);
                            break;
                        }
                    } else {
                        ToastUtil.showMessage(getApplicationContext(), "没有电话号码");
                    }

                } else {
                    ToastUtil.showMessage(getApplicationContext(), "没有数据");
                }
/* 释放资源 */
                c1.close();
            }
        }
    }

    @Override
    public void onResponseSuccess(int requestId, String responseString) {
        super.onResponseSuccess(requestId, responseString);
        // Any successful response counts as the invite being sent: it shows a toast, hides the
        // dialog and closes the screen.
        showToast("发送信息成功");
        hideLoadingDialog();
        finishActivity();
    }

    @Override
    public void onResponseFail(String tag, int errCode, String errMsg) {
        // The screen stays open on failure so the number can be corrected and sent again.
        super.onResponseFail(tag, errCode, errMsg);
        hideLoadingDialog();
        showToast("发送信息失败");
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_add_member_by_hand;
    }
}
