/*
 * Customer-picker screen built on the base list. A tap opens MemberAddressActivity for that
 * customer, carrying the choose flag, and a long press opens the delete dialog. An OK result for
 * request 1002 is passed back to the caller and closes this screen.
 */
package com.cyneren.wfx.module.mine.memeber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;

public class MemberListActivity extends BaseMemberListActivity {

    @Override
    protected void onMemberItemClick(MemberBean memberBean) {
        super.onMemberItemClick(memberBean);
        Intent intent = new Intent(this, MemberAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_customer_id", memberBean.getCustomer_id());
        bundle.putBoolean("key_choose_address", isChooseAddress);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1002);
    }

    @Override
    protected boolean onItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        // Opens the delete dialog. The base returns true, so the long press is consumed and no tap
        // follows.
        deleteCustomer(position);
        return super.onItemLongClickListener(parent, view, position, id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 is also used by the base add and search buttons, so an OK result from any
        // of them closes this screen.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member;
    }

    @Override
    protected String getPageTitle() {
        return "选择客户";
    }

}
