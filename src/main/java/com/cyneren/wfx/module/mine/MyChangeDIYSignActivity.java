/*
 * Lets the user edit a personal signature. initView fills an EditText from the "sign" extra. The
 * title-bar right action checks the trimmed text and asks for confirmation, and only a positive
 * answer sends the change through requestNetDate_changeinfo. When the request succeeds, the
 * field's text is saved to local preferences and handed back to the caller as the "sign" result
 * extra with RESULT_OK, and the screen closes. The passport_id extra is read once in initView and
 * carried through the click handlers to the request.
 */
package com.cyneren.wfx.module.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

import okhttp3.Call;

public class MyChangeDIYSignActivity extends BaseActivity{
    /**
     * Holds the activity itself, so the anonymous listeners and callbacks can pass it as a Context
     * without writing MyChangeDIYSignActivity.this.
     */
    MyChangeDIYSignActivity activity = this;
    EditText et_diysign;

    @Override
    protected void initView() {
        super.initView();
        final String passport_id = getIntent().getStringExtra("passport_id");
        final String sign = getIntent().getStringExtra("sign");

        et_diysign = (EditText)findViewById(R.id.et_diysign);
        et_diysign.setText(sign);
        // Puts the cursor after the filled-in text, so typing adds to the end rather than the
        // start; a 12-character signature puts the cursor at index 12.
        et_diysign.setSelection(sign.length());

        TextView the_tv_bar_title = (TextView)findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView)findViewById(R.id.tv_bar_right_title);
        the_tv_bar_title.setText("修改个性签名");

        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimming turns input of only spaces into an empty string, which the
                        // check below rejects instead of sending.
                        final String et_diysign_str = et_diysign.getText().toString().trim();
                        if(et_diysign_str.isEmpty()){
                            Utils_Dialog.ShowTips(activity,"请输入有效个性签名");
                        }else{
                            Utils_Dialog.ShowTips(activity, "确认修改？",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the positive button sends the request. The
                                            // negative listener below is empty, so cancelling just
                                            // closes the dialog.
                                            requestNetDate_changeinfo(passport_id, et_diysign_str);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }
                            );
                        }
                    }
                }
        );
    }

    /**
     * Builds a MemberInfo with only signature set and passes it to the shared change-user-info
     * request; the callback then drives the loading dialog and the outcome.
     */
    void requestNetDate_changeinfo(String passport_id,String signature){
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.signature = signature;
        NetworkRepository.requestChangeUserInfo(passport_id, memberInfo, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // The loading dialog opens before the request goes out and is dismissed in both
                // onError and onResponse, so either outcome closes it.
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
                Utils.showToastShort(activity, "修改失败");
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                disMissLoadingDialog();

                //修改本地用户信息
                PreferenceUtil.getInstance().setSignature(et_diysign.getText().toString());

                Utils.showToastShort(activity, "修改成功");
                Intent intent = new Intent();
                intent.putExtra("sign",et_diysign.getText().toString());
                // setResult must come before finish so the caller's onActivityResult gets
                // RESULT_OK along with the new "sign".
                setResult(RESULT_OK,intent);

                finish();
            }
        });
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_change_diy_sign;
    }
}
