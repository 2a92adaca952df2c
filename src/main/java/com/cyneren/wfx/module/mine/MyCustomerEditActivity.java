/*
 * Edit-customer screen with name and phone fields, using the add-customer layout. The title-bar
 * right action asks for confirmation; on confirm it reads both fields and shows a tip when the
 * trimmed name is empty. As an IDataResponse, it closes the shared progress dialog on every
 * response and, for request code 4018, toasts success or failure.
 */
package com.cyneren.wfx.module.mine;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvador.comm.LoadingDialogController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

public class MyCustomerEditActivity extends BaseActivity implements IDataResponse {
    MyCustomerEditActivity activity = this;

    @Override
    protected void initView() {
        super.initView();

        TextView the_tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        the_tv_bar_title.setText("编辑客户");

        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils_Dialog.ShowTips(activity, "确认保存？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The fields are read inside the positive-button handler,
                                        // so only their values at the moment of confirmation are
                                        // used.
                                        String name = et_name.getText().toString();
                                        String phone = et_phone.getText().toString();
                                        if (name.trim().isEmpty()) {
                                            Utils_Dialog.ShowTips(activity, "请输入有效内容");
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }
                        );
                    }
                }
        );

        // The listener above is attached before these fields are assigned. It only reads them on a
        // tap, and by then initView has finished.
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
    }

    void requestNetDate_edit(final String mobile, String name) {
    }

    EditText et_name;
    EditText et_phone;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_customer_add;
    }

    @Override
    public void onResponseSuccess(int reqCode, String body) {
        super.onResponseSuccess(reqCode, body);
        LoadingDialogController.getInstance().dismissProgressDialog();
        // 4018 is the only request code acted on; any other response just closes the progress
        // dialog.
        if (reqCode == 4018) {
            Utils.showToastShort(activity, "修改成功");
        }
    }

    @Override
    public void onResponseFail(String method, int reqCode, String error) {
        super.onResponseFail(method, reqCode, error);
        LoadingDialogController.getInstance().dismissProgressDialog();
        // Failure for 4018 shows a fixed toast and ignores the error text.
        if (reqCode == 4018) {
            Utils.showToastShort(activity, "修改失败");
        }
    }
}
