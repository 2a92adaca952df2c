/*
 * Reuses the tag selector for a team: the tag list and the editor work on the intent's team_id,
 * and saving sends the chosen tags for the given product ids to the server instead of returning
 * them. With "update" true it sends comma-joined tag ids and product ids as an update. Otherwise
 * it adds the products with supplier_id and a list of tag objects. A successful save, or backing
 * out after creating a tag, posts RefreshTeamProTagEvent and closes the screen.
 */
package com.cyneren.wfx.module.product.category;

import android.content.Intent;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.product.HttpCreateShopProduct;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.comparator.ProductCategoryCompartor;
import com.cyneren.wfx.comm.event.RefreshTeamProTagEvent;
import com.cyneren.wfx.logic.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class TeamProductTagListListActivity extends ProductTagListActivity {

    private String supplier_id, team_id;
    private String product_ids[];
    private boolean isUpdate;
    /**
     * Set once the editor has returned a new tag, so that back press also posts the refresh event.
     */
    boolean isAdded;
    List<ProductCategoryBean> categoryBeanList;
    /**
     * Both buffers are rebuilt on each parseTags call and read by the update request.
     */
    StringBuffer tag_ids = null;
    StringBuffer str_product_ids = null;

    @Override
    protected void getDataByBundle() {
        // super runs first to parse earlier choices. The team extras are read here because
        // initView calls this before requestProductTagList, which needs team_id.
        super.getDataByBundle();
        Intent intent = getIntent();
        supplier_id = intent.getStringExtra("supplier_id");
        product_ids = intent.getStringArrayExtra("product_ids");
        team_id = intent.getStringExtra("team_id");
        isUpdate = intent.getBooleanExtra("update", false);
    }

    @Override
    protected void onSaveResult() {
        super.onSaveResult();
        isAdded = true;
    }

    @Override

    public void onBackPressed() {
        // Backing out without new tags just finishes, with no event posted.
        if (isAdded) {
            setResult();
        } else {
            finish();
        }
    }

    @Override
    protected void startEditPage() {
        UiHelper.startEditTeamProductCategory(TeamProductTagListListActivity.this, "", "", team_id, 300);
    }

    @Override
    protected void saveResult() {
        categoryBeanList = getSelectItem();
        // Fills tag_ids and str_product_ids for the update branch; the add branch calls parseTags
        // again to get the tag object list.
        parseTags();

        if (isUpdate) {
            NetworkRepository.requestUpdateTeamProTag(PreferenceUtil.getInstance().getShopId(), team_id, tag_ids.toString(), str_product_ids.toString(), "update", new BaseHttpCallBack<String>() {

                @Override
                public void onAfter() {
                    super.onAfter();
                    disMissLoadingDialog();
                }

                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    setResult();
                }
            });
        } else {
            // The tag list argument is null when no row is selected.
            NetworkRepository.requestAddTeamProSelection(supplier_id, team_id, PreferenceUtil.getInstance().getShopId(), product_ids, parseTags(), new BaseHttpCallBack<String>() {

                @Override
                public void onAfter() {
                    super.onAfter();
                    disMissLoadingDialog();
                }

                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    setResult();
                }
            });
        }

    }

    /**
     * Joins product ids with commas, so ["7","9"] gives "7,9". Selected tags with ids "3" and "5"
     * give "3,5" and two tag objects. The product string is built before the empty check, so with
     * no selection it is still filled while tag_ids stays "" and null is returned.
     */
    private List<HttpCreateShopProduct.HttpCreateTag> parseTags() {
        tag_ids = new StringBuffer();
        str_product_ids = new StringBuffer();
        for (int i = 0; i < product_ids.length; i++) {
            str_product_ids.append(product_ids[i]);
            if (i < product_ids.length - 1)
                str_product_ids.append(",");
        }
        if (!Utils.isListNotEmpty(categoryBeanList)) {
            return null;
        }
        List<HttpCreateShopProduct.HttpCreateTag> tag = new ArrayList<>(categoryBeanList.size());
        for (int i = 0; i < categoryBeanList.size(); i++) {
            ProductCategoryBean category = categoryBeanList.get(i);
            HttpCreateShopProduct.HttpCreateTag httpCreateTag = new HttpCreateShopProduct.HttpCreateTag();
            httpCreateTag.tag_id = category.tag_id;
            httpCreateTag.name = category.name;
            tag_ids.append(category.tag_id);
            if (i < categoryBeanList.size() - 1)
                tag_ids.append(",");
            tag.add(httpCreateTag);
        }
        return tag;
    }

    /**
     * No result code is set; screens listening for the event do the refresh.
     */
    private void setResult() {
        EventBus.getDefault().post(new RefreshTeamProTagEvent());
        finish();
    }

    @Override
    protected void requestProductTagList() { //标签分类请求
        // Differs from the parent only in using the team endpoint with team_id and in showing a
        // loading dialog from onBefore until onAfter.
        NetworkRepository.requestTeamProductTagList(PreferenceUtil.getInstance().getShopId(), team_id, new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(HttpProductTagBean response) {
                super.onResponse(response);
                List<ProductCategoryBean> tags = response.getTags();
                if (Utils.isListNotEmpty(tags)) {
                    productCategoryBeen.addAll(tags);
                    setSelectItem();
                    Collections.sort(productCategoryBeen, new ProductCategoryCompartor());
                    productCategoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
