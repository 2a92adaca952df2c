/*
 * Lets the user pick Alipay or bank card as the withdrawal method and opens the withdrawal form
 * for either one with request code 1001. A RESULT_OK from the form is passed up as this activity's
 * own result.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class MyWithdrawSelectActivity extends BaseActivity {

    MyWithdrawSelectActivity activity =this;
    RelativeLayout layout_alipay,layout_bankcard;
    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title= (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("提现");
        tv_bar_right_title.setText("");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        layout_alipay=(RelativeLayout)findViewById(R.id.layout_alipay);
        layout_bankcard=(RelativeLayout)findViewById(R.id.layout_bankcard);
        layout_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWithdrawActivity.class);
                // Forwards this activity's own extras, so the form can show the account passed in
                // under "data" before its balance response arrives.
                intent.putExtras(getIntent().getExtras());
                startActivityForResult(intent, 1001);
            }
        });
        layout_bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWithdrawActivity.class);
                // No extras are forwarded, so the form fills its fields only from its balance
                // response.
                startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only sets the result; this activity stays open, and any request code is accepted.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_withdraw_select;
    }
}
