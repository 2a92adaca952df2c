/*
 * Shows the submission-succeeded screen, titling the bar 提交成功 and hiding the right bar title. The
 * QR code, cover, check-detail and return-home views are all bound through xUtils @OnClick to a
 * single handler that switches on the view id.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 申请成功
 */
public class ApplySuccessActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_apply_successs;
    }


    @Override
    protected void initView() {
        super.initView();
        // The bar views are looked up by hand rather than injected, after super.initView() has
        // run.
        TextView bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        bar_title.setText("提交成功");
        right_title.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.img_qr_code,R.id.img_cover,R.id.btn_check_detail,R.id.btn_retun_home})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_qr_code:
                break;
            case R.id.img_cover:
                break;
            case R.id.btn_check_detail:
                break;
            case R.id.btn_retun_home:
                break;
        }
    }

}
