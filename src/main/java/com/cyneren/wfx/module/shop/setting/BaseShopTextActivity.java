/*
 * Edits one text field of a shop (title, description or qq, chosen by the request code extra) and
 * saves it to the server. initView sets up the save button and reads the intent extras. Tapping
 * save runs setTextValue, which checks the trimmed text and writes it into the MyShopDataBean. It
 * then sends either the whole bean (requestVShop) or the single fields (requestShop), depending on
 * UiHelper.isVShop. On success the bean is returned with RESULT_OK and the activity finishes; on
 * error only the loading dialog is closed, so the user can edit and retry.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.TextLengthFilter;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyInfoBaseActivity;

import okhttp3.Call;

public class BaseShopTextActivity extends ModifyInfoBaseActivity {

    /**
     * Intent extra key for an int that picks the field: 1 title, 2 description, 3 qq; a missing
     * extra reads as 0.
     */
    public static final String REQUEST_CODE = "requestCode";
    /**
     * Intent extra key for the maximum text length; 0 or a missing extra installs no length
     * filter.
     */
    public static final String TEXTNUM = "text_number";

    private MyShopDataBean myShopDataBean;
    private int textNum, request_code;

    @Override
    protected void initView() {
        super.initView();
        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(this);
        initDate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bar_right_title) {
            // Nothing is sent when setTextValue rejects the input; the branch picks the endpoint
            // by shop type.
            if (setTextValue()) {
                if (UiHelper.isVShop(myShopDataBean))
                    requestVShop();
                else
                    requestShop();
            }
        }
    }

    private void initDate() {
        Intent intent = getIntent();

        // The caller must pass this bean with a non-null vshop, since it is dereferenced below and
        // in both save paths.
        myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");

        textNum = intent.getIntExtra(TEXTNUM, 0);
        request_code = intent.getIntExtra(REQUEST_CODE, 0);

        // request code 2 edits the shop description, which needs a larger input box
        if (request_code == 2) {
            setBiggerEditText();
        }
        // Example: textNum 20 installs a TextLengthFilter with limit 20 and a hint built as
        // "1-20".
        if (textNum != 0) {
            modifyEditText.setFilters(new InputFilter[]{new TextLengthFilter(BaseShopTextActivity.this, textNum, "字符长度1-" + textNum + "个字符")});
        }


        // An empty info object keeps setTextValue case 3 and requestShop, which both read info.qq,
        // from working on a null info.
        if (myShopDataBean.vshop.info == null) {
            myShopDataBean.vshop.info = new ShopInfoBean();
        }

    }

    private boolean setTextValue() {
        String value = modifyEditText.getText().toString().trim();

        // The text is trimmed first, so whitespace-only input counts as empty and shows a tip
        // instead of saving.
        if (TextUtils.isEmpty(value)) {
            Utils_Dialog.ShowTips(this, "内容不能为空");
            return false;
        }

        // Any request code other than 1 to 3 leaves the bean unchanged but still returns true, so
        // the unchanged bean is sent.
        switch (request_code) {
            case 1:
                myShopDataBean.vshop.shop_title = value;
                break;

            case 2:
                myShopDataBean.vshop.shop_desc = value;
                break;

            case 3:
                myShopDataBean.vshop.info.qq = value;
                break;
        }
        return true;
    }

    private void savaPreference() {
        // Mirrors the saved text into preferences with the same request-code mapping that
        // setTextValue uses.
        String value = modifyEditText.getText().toString().trim();
        PreferenceUtil preut = PreferenceUtil.getInstance();
        switch (request_code) {
            case 1:
                preut.setShopTitle(value);
                break;

            case 2:
                preut.setShopDesc(value);
                break;

            case 3:
                preut.setShopQQ(value);
                break;
        }
    }

    private void requestShop() {
        // Sends title, description and qq from the bean together, with the two middle arguments
        // null, so earlier values held in the bean go out alongside this edit.
        NetworkRepository.requestUpdateShopInfo(myShopDataBean.vshop.shop_title, myShopDataBean.vshop.shop_desc, null, null, myShopDataBean.vshop.info.qq, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();

                // Preferences and the cached info are updated only after the server accepts the
                // change.
                savaPreference();
                CommonUtils.saveShopInfoBean(myShopDataBean.vshop.info);
                onRequestResult();
            }
        });
    }

    private void requestVShop() {
        // Sends the whole bean; unlike requestShop, no preferences or cached info are written on
        // success.
        NetworkRepository.requestUpdateVShop(myShopDataBean, new BaseHttpCallBack<BShopInfoBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(BShopInfoBean shopInfo) {
                super.onResponse(shopInfo);
                disMissLoadingDialog();

                onRequestResult();
            }
        });
    }

    private void onRequestResult() {
        Utils.showToastShort(BaseShopTextActivity.this, "修改成功");
        Intent intent = new Intent();
        // Returns the updated bean under the same extra key it was read from.
        intent.putExtra("MyShopDataBean", myShopDataBean);
        setResult(RESULT_OK, intent);
        finish();
    }

}
