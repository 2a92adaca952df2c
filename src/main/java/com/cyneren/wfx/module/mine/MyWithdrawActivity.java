/*
 * Withdrawal form for the shop: shows the payout account and available balance, checks the amount
 * entered, and submits a withdrawal. Account data may come in the intent extras under "data" and
 * is then replaced by the balance response (action 4000), which also fills the form. The confirm
 * button reads the shared account_info field at click time. A created withdrawal (action 8005)
 * opens a success dialog, and a RESULT_OK from it is passed up as this activity's own result.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;

import java.util.Map;
import java.util.TreeMap;

public class MyWithdrawActivity extends BaseActivity {

    MyWithdrawActivity activity = this;
    MyRequestController requestController;
    private Account account_info;
    @ViewInject(R.id.zhifubao_name)
    private TextView zhifubao_name;
    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.et_name)
    private EditText et_name;

    @Override
    protected void initView() {
        super.initView();
        Bundle extras = getIntent().getExtras();
        account_info = extras == null ? null : (Account) extras.getSerializable("data");
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("提现");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        if(account_info != null) {
            // From the extras the label shows the name and the full number; a later 4000 response
            // rewrites it through changeName with both masked.
            zhifubao_name.setText(account_info.getAccount_info().getName() + "      " + account_info.getAccount_info().getNum());
            et_money.setHint("可提现余额 " + Utils.formatPrice(account_info.getCapital_info().getDeposit()));
            et_name.setText(account_info.getAccount_info().getName());
        }

        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the extras or a balance response have set account_info, this click
                // sends nothing.
                if (checkinfo() && account_info != null) {
                    // checkinfo has already rejected empty text and amounts under 1, so the value
                    // parsed here is at least 1.
                    double amount = Double.parseDouble(et_money.getText().toString());
                    requestController.send_capitalwithdraw_create(PreferenceUtil.getInstance().getShopId(), "shop", amount, account_info.getAccount_info().getType(), account_info.getAccount_info().getName(), account_info.getAccount_info().getNum());
                }
            }
        });
        // Assigned after the click listener is set; the listener reads this field only when
        // clicked, and initView has finished by then.
        requestController = new MyRequestController(this);

        requestNetDate_amount();
    }

    /**
     * Returns false after showing a toast for empty input or an amount below 1; for example, 0.5
     * is rejected and 20 passes.
     */
    private boolean checkinfo() {
        String money = et_money.getText().toString();
        if (TextUtils.isEmpty(money)) {
            ToastUtil.showMessage(this, "请输入提现金额");
            return false;
        } else if (Double.parseDouble(money) < 1) {
            ToastUtil.showMessage(this, "提现金额必须大于1");
            return false;
        }
        return true;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_withdraw;
    }

    private void requestNetDate_amount() {
        // TreeMap keeps its keys sorted, so account_type comes before thirdpart_id.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("thirdpart_id", PreferenceUtil.getInstance().getShopId());
        params.put("account_type", "shop");
        requestController.requestNetDate_amount(params);
    }

    @Override
    public void onResponseFail(String actionTag, int errorCode, String msg) {
        super.onResponseFail(actionTag, errorCode, msg);
        disMissLoadingDialog();
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void onResponseSuccess(int action, String result) {
        super.onResponseSuccess(action, result);
        disMissLoadingDialog();
        switch (action) {
            case 4000:
                // available withdrawal amount
                account_info = JSON.parseObject(result, Account.class);
                zhifubao_name.setText(changeName(account_info.getAccount_info().getName(), account_info.getAccount_info().getNum()));
                et_money.setHint("可提现余额" + Utils.formatPrice(account_info.getCapital_info().getDeposit()));
                et_name.setText(account_info.getAccount_info().getName());
                break;
            case 8005:
                // withdrawal created
                startActivityForResult(new Intent(this, DialogIncomeApplySuccessActivity.class), 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only sets the result; this activity stays open, and any request code is accepted.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    // Masks the account holder's name and the middle of the account number
    private String changeName(String account, String cardnum) {
        String account_result = account;
        String cardnum_result = cardnum;
        int account_length = account.length();
        int cardnum_length = cardnum.length();
        // Keeps the first character and the second-to-last one around a star; for example, "abcd"
        // becomes "a*c". A name of 2 or fewer characters is kept as is.
        if (account.length() > 2) {
            account_result = account.substring(0, 1) + "*" + account.substring(account_length - 2, account_length - 1);
        }
        // Example: "1234567890" becomes "1234****890"; a number of 4 or fewer characters is kept
        // as is.
        if (cardnum.length() > 4) {
            cardnum_result = cardnum.substring(0, 4) + "****" + cardnum.substring(cardnum_length - 3, cardnum_length);
        }
        return account_result + "      " + cardnum_result;
    }
}
