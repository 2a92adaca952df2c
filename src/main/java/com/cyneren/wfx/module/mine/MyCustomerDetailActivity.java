/*
 * Shows one customer's details. onResume requests them using the stored shop id and the
 * "customer_id" extra. For request code 2007, onResponseSuccess parses the body into the shared
 * bean field, and SetValue then fills the views. Because the fetch runs in onResume, coming back
 * from the edit screen reloads the data. The address row, order row and header open the address
 * list, the customer's orders and the edit screen; each does nothing while bean is still null,
 * that is, before the first response.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.CircleTransform;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.order.address.EditCustomerActivity;

public class MyCustomerDetailActivity extends BaseActivity implements IDataResponse {
    MyCustomerDetailActivity activity = this;
    /**
     * Built with this activity as its IDataResponse, so results come back through
     * onResponseSuccess and onResponseFail.
     */
    CustomerRequestController RequestController = new CustomerRequestController(this);

    MemberBean bean;
    ImageView iv_logo;
    TextView tv_title;
    TextView tv_mobile;
    TextView tv_address;
    TextView tv_note;
    TextView the_tv_bar_title;
    LinearLayout layout_customer_detail_header;

    /**
     * Starts as "" but initView overwrites it with the extra, and getStringExtra returns null when
     * the extra is absent.
     */
    String customer_id = "";
    @Override
    protected void initView() {
        super.initView();
        customer_id = getIntent().getStringExtra("customer_id");
        the_tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_right_title.setText("");


        LinearLayout layout_customer_detail_header = (LinearLayout) findViewById(R.id.layout_customer_detail_header);
        RelativeLayout layout_address = (RelativeLayout) findViewById(R.id.layout_address);
        RelativeLayout layout_order = (RelativeLayout) findViewById(R.id.layout_order);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_note = (TextView) findViewById(R.id.tv_note);

        layout_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    // Opens the customer's address list with the id from the loaded bean, not with
                    // the intent extra.
                    UiHelper.startAddressListNotOrder(activity, bean.getCustomer_id());
                }
            }
        });

        layout_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(activity, MyCustomerOrderActivity.class);
                intent.putExtra("id", bean.getCustomer_id());
                startActivity(intent);
            }
        });

        layout_customer_detail_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(activity, EditCustomerActivity.class);
                intent.putExtra("passport_id", bean.getPassport_id());
                // The whole bean is passed as "extra_member_bean", so MemberBean must be
                // Parcelable or Serializable for this putExtra overload to compile.
                intent.putExtra("extra_member_bean", bean);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initView, so changes made on other
        // screens show when the user returns.
        RequestController.sendGetRequestGetDetail(PreferenceUtil.getInstance().getShopId()
                , customer_id);
    }

    /**
     * The title uses truename when it is non-empty, otherwise nickname, otherwise the anonymous
     * string. For example, nickname "Tom" with truename "" gives "Tom", while truename "Li" gives
     * "Li". Mobile, address count and note are set as hints rather than as text.
     */
    void SetValue() {
        if (bean == null) {
            return;
        }
        String title = bean.getNickname();
        if (!TextUtils.isEmpty(bean.getTruename())) {
            title = bean.getTruename();
        }
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.str_anonymous);
        }
        the_tv_bar_title.setText(title);
        tv_title.setText(title);
        tv_mobile.setHint(bean.getMobile());

        if (bean != null && (bean == null || bean.getAddress_arr() != null)) {
            // Shows the address count in parentheses; three addresses give "(3)".
            tv_address.setHint("(" + bean.getAddress_arr().size() + ")");
            if (!bean.getNote().isEmpty()) {
                tv_note.setHint(bean.getNote());
            }
            // Glide loads the avatar into iv_logo and crops it to a circle with CircleTransform,
            // showing vip_default while it loads.
            Glide.with(activity)
                    .load(bean.getAvatar())
                    .placeholder(R.drawable.vip_default)
                    .transform(new CircleTransform(activity))
                    .into(iv_logo);
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_customer_detail;
    }

    @Override
    public void onResponseSuccess(int reqCode, String body) {
        super.onResponseSuccess(reqCode, body);
        // The shared progress dialog is dismissed for every response, whatever the request code.
        LoadingDialogController.getInstance().dismissProgressDialog();
        // Only the detail request code 2007 is parsed; any other code just closes the dialog.
        if (reqCode == 2007) {
            bean = JSON.parseObject(body, MemberBean.class);
            SetValue();
        }
    }

    @Override
    public void onResponseFail(String method, int reqCode, String error) {
        super.onResponseFail(method, reqCode, error);
        // On failure bean keeps its last value, so the views keep showing what they last showed.
        LoadingDialogController.getInstance().dismissProgressDialog();
    }
}
