/*
 * Lets the user change a nickname. The field is filled from the "name" extra. The title-bar right
 * action rejects input that is blank after trimming; otherwise it sends the nickname at once, with
 * no confirmation dialog. A server logic error shows the server's message in a toast. Success
 * returns the field's text as the "nickname" result extra with RESULT_OK and closes the screen.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

public class MyChangeNicknameActivity extends BaseActivity{
    MyChangeNicknameActivity activity = this;
    EditText et_nickname;

    @Override
    protected void initView() {
        super.initView();

        final String passport_id = getIntent().getStringExtra("passport_id");
        String name = getIntent().getStringExtra("name");

        et_nickname = (EditText)findViewById(R.id.et_nickname);
        // If the "name" extra is missing, the field is left empty and setSelection is skipped,
        // since a null string has no length to place the cursor at.
        if(name != null) {
            et_nickname.setText(name);
            et_nickname.setSelection(name.length());
        }else{
            et_nickname.setText("");
        }

        TextView the_tv_bar_title = (TextView)findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView)findViewById(R.id.tv_bar_right_title);
        the_tv_bar_title.setText("修改昵称");

        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String nickname = et_nickname.getText().toString().trim();

                        // TextUtils.isEmpty catches the empty string left by trimming, so names
                        // made only of whitespace are refused.
                        if (TextUtils.isEmpty(nickname)) {
                            Utils_Dialog.ShowTips(activity,"请输入有效昵称");
                        } else {
                            requestNetDate_nickname(passport_id, nickname);
                        }

                    }
                }
        );
    }

    /**
     * nickname is final so the callback can capture it. Only nickname is set on the MemberInfo
     * that is sent.
     */
    private void requestNetDate_nickname(String passport_id, final String nickname) {
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.nickname = nickname;

        NetworkRepository.requestChangeUserInfo(passport_id, memberInfo, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            protected void onServerLogicError(String code, String message) {
                super.onServerLogicError(code, message);
                disMissLoadingDialog();
                // The server's message follows the fixed prefix; a message "exists" shows as
                // "修改失败：exists".
                ToastUtil.showMessage(activity,"修改失败：" + message);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                disMissLoadingDialog();

                Utils.showToastShort(activity, "修改成功");
                Intent intent = new Intent();
                intent.putExtra("nickname",et_nickname.getText().toString());
                // The returned "nickname" is the EditText content read at response time, and
                // setResult precedes finish so the caller receives it.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_change_nickname;
    }
}
