/*
 * Team version of the shop tag-list fragment. It reads the team id from its arguments in onCreate.
 * On save it sends the edited temporary tag list and that id in one bulk-edit request, and copies
 * the list into realList once the server answers. Its adapter opens the team category detail
 * screen with request code 100.
 */
package com.cyneren.wfx.module.team.teamProductManage;

import android.app.Activity;
import android.os.Bundle;

import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductTagsFragment;
import com.cyneren.wfx.module.shop.ShopProduct.TagsListAdapter;

public class TeamProductTagsFragment extends ShopProductTagsFragment{

    private String teamId;

    public static TeamProductTagsFragment newInstance(Bundle bundle){
        TeamProductTagsFragment fragment = new TeamProductTagsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the bundle built by newInstance; the activity puts the team id under key_team_id
        // there.
        Bundle bundle = getArguments();
        teamId = bundle.getString("key_team_id");
    }

    @Override
    public void onSaveOperate() {
        NetworkRepository.requestBulkEditTeamProductTags(mTempList, teamId, new BaseHttpCallBack<String>(){
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                // realList is replaced only in onResponse, so if the request does not succeed the
                // last saved list stays as it was while mTempList keeps the unsaved edits.
                realList.clear();
                realList.addAll(mTempList);
            }

            @Override
            protected void onServerLogicError(String code, String message) {
                super.onServerLogicError(code, message);
            }
        });
    }

    @Override
    protected TagsListAdapter getAdapter() {
        return new TeamProductTagAdapter(getActivity(), this);
    }

    class TeamProductTagAdapter extends TagsListAdapter {

        public TeamProductTagAdapter(Activity activity, OnStartDragListener listener){
            super(activity, listener);
        }

        @Override
        protected void startCategoryDetail(ProductCategoryBean productTagBean) {
            // Request code 100 matches the case in the activity's onActivityResult that reloads
            // categories on result 204.
            UiHelper.startTeamCategoryDetailsActivity(mFragment, productTagBean, 100);
        }
    }

}
