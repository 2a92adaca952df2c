/*
 * Team variant of the product group editor: it also reads a team_id extra and sends create and
 * rename requests to the team endpoints. Validation, the choice between create and rename, and the
 * returned result all come from EditProductTagActivity.
 */
package com.cyneren.wfx.module.product.category;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

/**
 * 描述:团队的新建/编辑商品分组类
 */

public class EditTeamProductTagActivity extends EditProductTagActivity {

    private String team_id;

    @Override
    protected void getDataByBundle() {
        super.getDataByBundle();
        // Called from the parent's onCreate, so team_id is set before any save click reaches
        // addTag.
        team_id = getIntent().getStringExtra("team_id");
    }

    /**
     * Renames by tag_id through the team endpoint; team_id is not sent.
     */
    @Override
    protected void updateTag() {
        //修改
        NetworkRepository.requestEditTeamName(tag_id, modifyEditText.getText().toString(), new BaseHttpCallBack<String>() {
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

    /**
     * Creates the group under both the shop id and team_id. Success goes through the parent's
     * setActivityResult, so the reply must carry tag_id.
     */
    @Override
    protected void addTag() {
        //新建
        NetworkRepository.requestAddTeamProductTag(PreferenceUtil.getInstance().getShopId(), team_id, modifyEditText.getText().toString(), new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                LoadingDialogController.getInstance().showProgressDialog("", EditTeamProductTagActivity.this);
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
}
