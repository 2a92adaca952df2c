/*
 * Hosts the order list for one customer: the "id" extra, together with true, goes to
 * MyCustomerOrderListFragment.getInstance, and the resulting fragment is placed in frameContent.
 */
package com.cyneren.wfx.module.mine;

import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class MyCustomerOrderActivity extends BaseActivity{
    @Override
    protected void initView() {
        super.initView();

        TextView the_tv_bar_title = (TextView)findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView)findViewById(R.id.tv_bar_right_title);
        the_tv_bar_title.setText("TA的订单");
        tv_bar_right_title.setText("");

        String id = getIntent().getStringExtra("id");
        // replace swaps out whatever fragment frameContent already holds, so running initView
        // again leaves one order list instead of stacking a second.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContent,MyCustomerOrderListFragment.getInstance(id,true)).commit();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_customer_order;
    }
}
