/*
 * Screen for naming a product group: it creates a new group when launched without a shop_tag_id
 * extra and renames that group otherwise. The save button validates the text, records the case in
 * isUpdate, and calls addTag or updateTag. Each request's success handler calls setActivityResult,
 * which puts a ProductCategoryBean with the server's tag_id and the entered name on the launching
 * intent, sets the create or edit result code, and finishes. addTag, updateTag and getDataByBundle
 * are protected so a subclass can swap in other endpoints and extras.
 */
package com.cyneren.wfx.module.product.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyInfoBaseActivity;

import okhttp3.Call;

/**
 * 描述:创建/编辑商品分组类
 */

public class EditProductTagActivity extends ModifyInfoBaseActivity {
    /**
     * Request and result codes pair up: CategoryDetailsActivity starts an edit with the edit
     * request code and checks for the edit result code.
     */
    public static final int REQUEST_CODE_CREATE_PRODUCT_CATEGORY = 0x12c;
    public static final int REQUEST_CODE_EDIT_PRODUCT_CATEGORY = 0x12d;
    public static final int RESULT_CODE_CREATE_PRODUCT_CATEGORY = 0x12e;
    public static final int RESULT_CODE_EDIT_PRODUCT_CATEGORY = 0x12f;

    /**
     * Null or empty means a new group. It is read once, in getDataByBundle.
     */
    protected String tag_id;
    private boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the click listener can fire, so tag_id and any subclass extras are ready by
        // save time.
        getDataByBundle();
        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sub = modifyEditText.getText().toString();
                // Whitespace-only input is rejected. The length check below counts the untrimmed
                // text, so " ab " counts as 4 characters.
                if (TextUtils.isEmpty(sub.trim())) {
                    showToast("内容不能为空");
                    return;
                }
                if (sub.length() < 1 || sub.length() > 10) {
                    showToast("类别名称必须在1~10个字符之间");
                    return;
                }
                // id 不空为修改 其他为新建
                if (!TextUtils.isEmpty(tag_id)) {
                    isUpdate = true;
                    updateTag();
                } else {
                    isUpdate = false;
                    addTag();
                }
            }
        });

    }

    // 创建商品分组
    protected void addTag() {
        // Sends the shop id with the entered name. The progress dialog is shown in onBefore and
        // removed in onAfter.
        NetworkRepository.requestAddProductTag(PreferenceUtil.getInstance().getShopId(), modifyEditText.getText().toString(), new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                LoadingDialogController.getInstance().showProgressDialog("", EditProductTagActivity.this);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LoadingDialogController.getInstance().dismissProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                setActivityResult(response);
            }
        });
    }

    // 修改商品分组
    protected void updateTag() {
        // Renames by tag_id alone.
        NetworkRepository.requestEditName(tag_id, modifyEditText.getText().toString(), new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                setActivityResult(response);
            }
        });
    }

    protected void setActivityResult(String response) {
        ProductCategoryBean categoryBean = new ProductCategoryBean();

        // For both create and rename, the tag id comes from the tag_id field of the JSON response.
        categoryBean.tag_id = JSONObject.parseObject(response).getString("tag_id");
        categoryBean.setDefault_tag(0);
        categoryBean.name = modifyEditText.getText().toString();
        // Reuses the launching intent, so its original extras travel back alongside
        // product_category.
        getIntent().putExtra("product_category", categoryBean);
        // isUpdate was set by the same save click that started this request.
        setResult(isUpdate ? RESULT_CODE_EDIT_PRODUCT_CATEGORY : RESULT_CODE_CREATE_PRODUCT_CATEGORY, getIntent());
        finish();
    }

    protected void getDataByBundle() {
        tag_id = getIntent().getStringExtra("shop_tag_id"); // 编辑时
    }

    @Override
    protected int getContentViewRes() {
        return super.getContentViewRes();
    }
}
