/*
 * Hosts the invoice setting screen: initView sets the title and places a new InvoiceNormalFragment
 * in the root container, and that fragment reads its extras from this activity's intent and
 * finishes it with the chosen invoice.
 */
package com.cyneren.wfx.module.order.invoice;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 开发票
 */
public class InvoiceSettingActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_invoice_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("设置发票信息");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.invioceRootLayout, new InvoiceNormalFragment());
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // though the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
