/*
 * Hosts the MMZL post screen layout and only sets its title bar text: the center title reads 动态
 * and the right-hand title is left blank.
 */
package com.cyneren.wfx.module.post;

import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class MMZLPostActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_mmzl_post;
    }

    @Override
    protected void initView() {
        super.initView();

        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("动态");
        tv_bar_right_title.setText("");
    }


}
