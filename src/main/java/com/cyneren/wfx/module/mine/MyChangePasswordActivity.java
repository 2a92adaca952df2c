/*
 * Changes the account password. The title-bar right action trims the old, new and confirmation
 * fields, requires all three to be non-empty and the two new ones to match, then asks for
 * confirmation before calling requestNetDate_changepwd. The request goes through
 * NetworkRepository.requestChangePassword using the passport_id intent extra. A server logic error
 * with code "18001" shows a wrong-old-password toast. Success shows a toast and closes the screen
 * without setting a result.
 */
package com.cyneren.wfx.module.mine;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

public class MyChangePasswordActivity extends BaseActivity{
    MyChangePasswordActivity activity = this;

    @Override
    protected void initView() {
        super.initView();

        final String passport_id = getIntent().getStringExtra("passport_id");

        // The three field references are assigned here, before any tap can reach the listener that
        // reads them.
        et_secret_old = (EditText)findViewById(R.id.et_secret_old);
        et_secret_new = (EditText)findViewById(R.id.et_secret_new);
        et_secret_new_confirm = (EditText)findViewById(R.id.et_secret_new_confirm);

        TextView the_tv_bar_title = (TextView)findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView)findViewById(R.id.tv_bar_right_title);
        the_tv_bar_title.setText("修改密码");

        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String et_secrete_old_str = et_secret_old.getText().toString().trim();
                        final String et_secrete_new_str = et_secret_new.getText().toString().trim();
                        final String et_secrete_new_confirm_str = et_secret_new_confirm.getText().toString().trim();

                        // An empty field is reported before a mismatch. A mismatch is only
                        // reported once all three fields have text. For example, old "a", new
                        // "b1", confirm "b2" shows the mismatch tip, while an empty old field
                        // shows "请输入有效密码" whatever the other two hold.
                        if(!et_secrete_old_str.isEmpty() && !et_secrete_new_str.isEmpty() && !et_secrete_new_confirm_str.isEmpty()){
                            // The comparison uses trimmed values, so "abc " and "abc" count as
                            // equal, and "abc" is what gets sent.
                            if(!et_secrete_new_str.equals(et_secrete_new_confirm_str)){
                                Utils_Dialog.ShowTips(activity,"新密码和确认密码不符");
                            }else{
                                Utils_Dialog.ShowTips(activity, "确认修改？",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                requestNetDate_changepwd(passport_id, et_secrete_old_str,et_secrete_new_str);
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }
                                );
                            }
                        }else{
                            Utils_Dialog.ShowTips(activity,"请输入有效密码");
                        }
                    }
                }
        );
    }

    private void requestNetDate_changepwd(String passport_id, String et_secrete_old_str, String et_secrete_new_str) {
        NetworkRepository.requestChangePassword(passport_id, et_secrete_old_str, et_secrete_new_str, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            protected void onServerLogicError(String code, String message) {
                super.onServerLogicError(code, message);
                // Every server logic error dismisses the loading dialog. Only code "18001" also
                // shows a toast; any other code just closes the dialog.
                disMissLoadingDialog();

                if(code.equals("18001")){
                    ToastUtil.showMessage(activity, "原密码错误");
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                disMissLoadingDialog();
                Utils.showToastShort(activity, "修改成功");
                // No result is set before finish, so the caller gets no data back.
                finish();
            }
        });
    }

    /**
     * These are ordinary instance fields, declared below the methods and assigned in initView.
     */
    EditText et_secret_old;
    EditText et_secret_new;
    EditText et_secret_new_confirm;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_change_password;
    }
}
