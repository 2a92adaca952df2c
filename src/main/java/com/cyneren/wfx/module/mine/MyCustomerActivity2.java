/*
 * Customer list screen built on BaseMemberListActivity. A long press passes the row position to
 * the inherited deleteCustomer, and a tap opens MyCustomerDetailActivity with the item's
 * customer_id as the "customer_id" extra.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.module.mine.memeber.BaseMemberListActivity;

public class MyCustomerActivity2 extends BaseMemberListActivity {

    MyCustomerActivity2 activity = this;

    @Override
    protected boolean onItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        // deleteCustomer runs first; the base handler's return value then decides whether the long
        // press is consumed.
        deleteCustomer(position);
        return super.onItemLongClickListener(parent, view, position, id);
    }

    @Override
    protected void onMemberItemClick(MemberBean item) {
        super.onMemberItemClick(item);
        Intent intent = new Intent(this, MyCustomerDetailActivity.class);
        intent.putExtra("customer_id", item.getCustomer_id());
        startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return "我的客户";
    }
}
