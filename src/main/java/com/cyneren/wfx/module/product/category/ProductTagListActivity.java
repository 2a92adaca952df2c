/*
 * Shows the shop's product tags as a list the user can toggle, and hands the checked ones back to
 * the calling screen. initView sets up the views and reads any tags chosen earlier from the intent
 * extra "product_category_list". It then requests the shop's tags, and when they arrive, rows
 * whose tag_id matches an earlier choice get default_tag 1 before the list is sorted and redrawn.
 * Tapping a row flips its default_tag, and the title bar's save action writes every row with
 * default_tag 1 back into the same extra and finishes. The header row opens a tag editor, and a
 * tag it returns is inserted at the top.
 */
package com.cyneren.wfx.module.product.category;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.comparator.ProductCategoryCompartor;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.shop.ProductCategoryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/*
  商品分类选择
 */
public class ProductTagListActivity extends BaseActivity {

    /**
     * Result code that saveResult passes to setResult, so the caller can recognise a returned
     * selection.
     */
    public final static int PRODUCT_CHOOSE_CATEGORY_RESULT = 22;
    protected ListView lv_product_category;
    private ViewGroup lv_delete_item;
    private TextView tv_add_new_address;
    protected ProductCategoryAdapter productCategoryAdapter;
    /**
     * Rows shown by the adapter; the code only changes this list in place with addAll and add, and
     * then calls notifyDataSetChanged on the adapter built from it.
     */
    protected List<ProductCategoryBean> productCategoryBeen = new ArrayList<ProductCategoryBean>();
    /**
     * Tags chosen on an earlier visit, parsed from the intent; they are used only to pre-check
     * matching rows when the tag list arrives.
     */
    protected List<ProductCategoryBean> ownerProductBeen = new ArrayList<>();

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_product_category;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes("商品分类");
        lv_product_category = (ListView) findViewById(R.id.lv_product_category);
        tv_add_new_address = (TextView) findViewById(R.id.tv_add_new_address);
        lv_delete_item = (ViewGroup) findViewById(R.id.lv_delete_item);
        productCategoryAdapter = new ProductCategoryAdapter(this, productCategoryBeen);
        lv_product_category.setAdapter(productCategoryAdapter);
        tv_bar_right_title.setText("保存");
        addHeaderView();
        // getDataByBundle must run before requestProductTagList, so that ownerProductBeen is
        // filled when the response calls setSelectItem and a subclass has read its own extras
        // before its request uses them.
        getDataByBundle();
        requestProductTagList();
        lv_product_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSelectItem(position);
            }
        });
        tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResult();
            }
        });
    }

    protected void saveResult() {
        // Reuses the incoming intent and writes under the same key it was read from, so the
        // returned JSON array replaces the earlier selection.
        getIntent().putExtra("product_category_list", JSON.toJSONString(getSelectItem()));
        setResult(PRODUCT_CHOOSE_CATEGORY_RESULT, getIntent());
        finish();
    }

    /**
     * Selection lives on the beans themselves: only default_tag == 1 counts as chosen. Returns a
     * new list in display order, which is empty when nothing is checked.
     */
    protected List<ProductCategoryBean> getSelectItem() {
        List<ProductCategoryBean> productCategoryBeen = new ArrayList<>();
        for (ProductCategoryBean productCategoryBean : this.productCategoryBeen) {
            if (productCategoryBean.default_tag == 1) {
                productCategoryBeen.add(productCategoryBean);
            }
        }
        return productCategoryBeen;
    }

    protected void requestProductTagList() {
        NetworkRepository.requestProductTagList(PreferenceUtil.getInstance().getShopId(), new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

            }

            @Override
            public void onResponse(HttpProductTagBean response) {
                super.onResponse(response);
                List<ProductCategoryBean> tags = response.getTags();
                // An empty tag list leaves the screen unchanged.
                if (Utils.isListNotEmpty(tags)) {
                    productCategoryBeen.addAll(tags);
                    // Earlier choices are marked first, then the whole list is sorted, including
                    // any tags already inserted from the editor.
                    setSelectItem();
                    Collections.sort(productCategoryBeen, new ProductCategoryCompartor());
                    productCategoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Compares every fetched tag with every earlier choice by tag_id and only ever sets
     * default_tag to 1, so unmatched rows keep the value the server sent. Example: fetched A, B, C
     * and earlier [B] gives only B marked 1.
     */
    protected void setSelectItem() {
        if(!Utils.isListNotEmpty(ownerProductBeen)){
            return;
        }
        for (ProductCategoryBean productCategoryBean : productCategoryBeen) {
            for (ProductCategoryBean ownerProductCategory : ownerProductBeen) {
                if(productCategoryBean.tag_id.equals(ownerProductCategory.tag_id)){
                    productCategoryBean.setDefault_tag(1);
                }
            }
        }
    }

    /**
     * Hook run after the editor returns a new tag; it does nothing here, and a subclass uses it to
     * set a flag.
     */
    protected void onSaveResult() {
    }

    protected void getDataByBundle() {
        String product_category_list = getIntent().getStringExtra("product_category_list");
        // With no extra or an empty string, ownerProductBeen stays the empty list from its
        // initializer.
        if (TextUtils.isEmpty(product_category_list)) {
            return;
        }
        ownerProductBeen = JSON.parseArray(product_category_list, ProductCategoryBean.class);
    }

    private void addHeaderView() {
        Drawable mRightAddDrawable = getResources().getDrawable(R.drawable.category_add_red);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
        // width and height first.
        mRightAddDrawable.setBounds(0, 0, mRightAddDrawable.getMinimumWidth(), mRightAddDrawable.getMinimumHeight());
        tv_add_new_address.setCompoundDrawables(mRightAddDrawable, null, null, null);
        lv_delete_item.setBackgroundResource(R.color.color_3cdddddd);
        tv_add_new_address.setText("添加分类");
        lv_delete_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEditPage();
            }
        });
    }

    protected void startEditPage() {
        UiHelper.startEditProductTag(ProductTagListActivity.this, "", "", 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. The new tag goes to index 0 without re-sorting, and
        // onSaveResult then tells subclasses a tag was added.
        if (resultCode == 302) {
            ProductCategoryBean productCategoryBean = (ProductCategoryBean) data.getSerializableExtra("product_category");
            productCategoryBeen.add(0, productCategoryBean);
            productCategoryAdapter.notifyDataSetChanged();
            onSaveResult();
        }
    }

    private void onSelectItem(int position) {
        ProductCategoryBean productCategoryBean = productCategoryBeen.get(position);
        // Toggles the flag: 1 becomes 0, and any other value becomes 1.
        productCategoryBean.setDefault_tag(productCategoryBean.getDefault_tag() == 1 ? 0 : 1);
        productCategoryAdapter.notifyDataSetChanged();
    }
}
