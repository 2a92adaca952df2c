/*
 * Shows the shop's balance figures and controls the withdraw button based on the account's
 * authentication state. On every onResume, and after any child returns RESULT_OK, it asks the
 * controller for the shop account. The reply is parsed into Account, and the auth, account info
 * and capital fields are kept in instance state. withdraw_processs then reads those fields to pick
 * a next screen. Until a reply with auth info arrives, the button stays disabled from initView.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * 我的收入和提现页面
 */
public class MyIncomeOrWithdrawActivity extends BaseActivity {

    MyRequestController requestController;
    MyIncomeOrWithdrawActivity activity = this;
    @ViewInject(R.id.btn_withdraw) private Button btn_withdraw;
    @ViewInject(R.id.txt_income) private TextView txt_income;
    @ViewInject(R.id.txt_tixian_ing) private TextView txt_tixian_ing;
    @ViewInject(R.id.txt_tixian_done) private TextView txt_tixian_done;
    @ViewInject(R.id.txt_jiesaun_ing) private TextView txt_jiesaun_ing;
    @ViewInject(R.id.tv_bar_title) private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title) private TextView tv_bar_right_title;

    @ViewInject(R.id.linear_acconut) private LinearLayout linear_acconut;
    @ViewInject(R.id.linear_acconut_un) private LinearLayout linear_acconut_un;

    private Account.Auth_infoEntity auth;
    private Account account = null;
    private Account.Account_infoEntity account_info;

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("我的收入");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        RelativeLayout layout_fund_details = (RelativeLayout) findViewById(R.id.layout_fund_details);
        RelativeLayout layout_withdraw_record = (RelativeLayout) findViewById(R.id.layout_withdraw_record);
        View layout_red_packet = findViewById(R.id.layout_my_redpack);
        // The red-packet entry is shown only when the stored flag equals 1.
        layout_red_packet.setVisibility(PreferenceUtil.getInstance().getYzh_open() == 1 ? View.VISIBLE : View.GONE);

        TextView tv_withdraw_notice = (TextView) findViewById(R.id.tv_withdraw_notice);
        tv_withdraw_notice.setHint(getWithdrawNoticeText());

        //跳转资金明细页面
        layout_fund_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FundDetailsActivity.class);
                intent.putExtra("type", "account");
                startActivity(intent);
            }
        });

        layout_withdraw_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWithDrawRecordsActivity.class);
                startActivity(intent);
            }
        });


        // The button starts disabled and grey. Only changeBtnWithDrawStatus enables it, after an
        // account reply with auth info.
        setWithDrawUnenable();
        btn_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提现
                withdraw_processs();
            }
        });
        linear_acconut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,FundDetailsActivity.class);
                intent.putExtra("type","account");
                startActivity(intent);
            }
        });
        linear_acconut_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,FundDetailsActivity.class);
                intent.putExtra("type","account_un");
                startActivity(intent);
            }
        });
        // The controller is created here, before onResume first calls requestNetDate_amount.
        requestController = new MyRequestController(this);
    }

    @Override
    public void onResponseFail(String msg, int requestType, String data) {
        super.onResponseFail(msg, requestType, data);
        disMissLoadingDialog();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_income_or_withdraw;
    }

    @Override
    public void onResponseSuccess(int requestType, String data) {
        super.onResponseSuccess(requestType, data);
        disMissLoadingDialog();
        // A reply of exactly "[]" means no account data. The fields keep their earlier values,
        // which are null on the first load.
        if(!"[]".equals(data)){
            account = JSON.parseObject(data, Account.class);
            auth = account.getAuth_info();
            account_info = account.getAccount_info();

            Double deposit = Double.valueOf(account.getCapital_info().getDeposit());///可提现余额 + 冻结余额 = 总金额
            Double deposit_freeze = Double.valueOf(account.getCapital_info().getDeposit_freeze());///冻结的余额
            // The total shown adds the withdrawable amount and the settling amount. For example,
            // deposit "100.5" plus deposit_freeze "20" gives 120.5.
            Double allIn = deposit + deposit_freeze;
            txt_income.setText(Utils.formatPrice(allIn));
            txt_tixian_ing.setText(Utils.formatPrice(account.getCapital_info().getWithdraw_freeze()));///提现申请中(预计1-3个工作日到账)
            txt_tixian_done.setText(Utils.formatPrice(account.getCapital_info().getDeposit()));///可提现

            txt_jiesaun_ing.setText(Utils.formatPrice(account.getCapital_info().getDeposit_freeze()));///结算中资金
        }
        // auth can still be non-null from an earlier reply, so the button state is recomputed from
        // it even if this reply was "[]".
        if(auth !=null){
            changeBtnWithDrawStatus(auth);///状态改变，主要是为了是否让接触提现按钮
        }
    }

    private void changeBtnWithDrawStatus(Account.Auth_infoEntity auth) {
        // Only state "1" disables the button. Every other value, including unknown ones, enables
        // it.
        if(auth.getAuthenticated().equals("1")) {///认证信息在审核中
            btn_withdraw.setText("认证审核中, 认证过即可提现");
            setWithDrawUnenable();///此时不让点击
        } else {///其他状态
            btn_withdraw.setText("我要提现");
            setWithDrawEnable();///可以点击
        }
    }

    private void setWithDrawUnenable() {
        btn_withdraw.setEnabled(false);
        btn_withdraw.setBackgroundColor(getResources().getColor(R.color.color_777));
    }
    private void setWithDrawEnable() {
        btn_withdraw.setEnabled(true);
        btn_withdraw.setBackgroundColor(getResources().getColor(R.color.color_button));
    }

    private void requestNetDate_amount() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("thirdpart_id", PreferenceUtil.getInstance().getShopId());
        params.put("account_type", "shop");
        requestController.requestNetDate_amount(params);
    }

    private void withdraw_processs() {
        // Both auth and account must have loaded, or a tap does nothing.
        if(auth == null) {///说明加载错误啦；
            return;
        }
        if(account == null) {///没有账户怎么提现啊，
            return;
        }
        // State "0" opens certification with auth_type 0. State "2" either asks for account
        // details (auth_type 2) or, once account_info exists, opens the withdraw screen with the
        // whole Account serialized. State "4" shows the failure screen, and state "1" shows a
        // toast. Any other state does nothing.
        if(auth.getAuthenticated().equals("0")){///去实名认证页面
            Intent intent = new Intent(this,MyCertifyActivity.class);
            intent.putExtra("auth_type",0);
            startActivity(intent);
        } else if(auth.getAuthenticated().equals("2")) {
            if(account_info == null) {///说明还没设置账户信息
                Intent intent = new Intent(this,MyCertifyActivity.class);
                intent.putExtra("auth_type",2);
                startActivity(intent);
            } else {///去提现页面
                Intent intent = new Intent(this, MyWithdrawActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",account);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if(auth.getAuthenticated().equals("4")) {///审核信息提交失败
            startActivity(new Intent(this, ApplyFailedActivity.class));
        } else if(auth.getAuthenticated().equals("1")) {///审核信息在审核中
            ToastUtil.showMessage(this, "您的认证正在审核中");
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The figures are reloaded each time the screen returns to the front, so changes made on
        // child screens appear.
        requestNetDate_amount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            requestNetDate_amount();
        }
    }

    private String getWithdrawNoticeText() {
        StringBuilder sb = new StringBuilder();
        sb.append("1.首次提现需要身份认证(以后就不用啦~),审核时间:1~2天工作日;\n");
        sb.append("2.每日提现1次(⚠要注意哦!);\n");
        sb.append("3.提现后账款将在1-3个工作日内到账(让钞票再飞会儿~);");
        return sb.toString();
    }
}
