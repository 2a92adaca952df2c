package com.cyneren.wfx.module.message.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.SortBean;
import com.cyneren.wfx.bean.chat.FriendApplyBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.http.controller.FriendRequestController;
import com.cyneren.wfx.logic.FriendsController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.chat.FriendApplyListAdapter;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen listing friend applications addressed to the current shop, paged 20 at a time, newest
 * first, loading more on a pull from the list end.
 */
public class MyFriendApplyListActivity extends BaseActivity
        implements FriendApplyListAdapter.ApproveApplyCallback, AdapterView.OnItemClickListener {
    private List<FriendApplyBean> friendApplyBeanList = new ArrayList<>();
    private PullToRefreshListView lv_friend_apply_list;
    private FriendApplyListAdapter friendApplyListAdapter;
    private FriendRequestController friendRequestController;
    SortBean sortBean;
    private LimitBean limitBean = new LimitBean();
    private boolean resetData = false;
    private FriendApplyBean friendApplyBean;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_friend_apply_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lv_friend_apply_list = (PullToRefreshListView) findViewById(R.id.lv_friend_apply_list);
        // Only pulling from the end triggers a load, so each refresh appends the next page rather
        // than reloading from the top.
        lv_friend_apply_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        friendApplyListAdapter = new FriendApplyListAdapter(this, friendApplyBeanList);
        lv_friend_apply_list.setAdapter(friendApplyListAdapter);

        friendRequestController = new FriendRequestController(this);
        // Page size 20 starting at offset 0; the offset is later set to the number of items
        // already held, e.g. 40 after two full pages.
        limitBean.setLimit(20);
        limitBean.setOffset(0);

        sortBean = new SortBean();
        sortBean.setItem("applied_at");
        sortBean.setOrder("desc");

        setTitleRes(R.string.str_title_friend_apply);

        //button点击事件
        friendApplyListAdapter.setApproveApplyCallback(this);
        lv_friend_apply_list.setOnItemClickListener(this);
        lv_friend_apply_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestApplyInfos();
            }
        });

        // Opening this screen zeroes the stored count of pending friend applications.
        DataSource.setFriendApplyCount(0L);

        Intent intent = getIntent();

        // The extras below are read but do not change what this screen loads or shows.
        if (intent == null) return;
        String targetId = intent.getStringExtra("targetId");
        String conversationNType = intent.getStringExtra("conversationType");
        Conversation.ConversationType type = null;
        if (!TextUtils.isEmpty(conversationNType)) {
            type = JSON.parseObject(conversationNType, Conversation.ConversationType.class);
        }
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping an item only marks the list for reset; the clear happens when the next list
        // response arrives, not now.
        restData();
    }

    @Override
    public void onApproveApply(FriendApplyBean friendApplyBean) {
        if (friendApplyBean == null) {
            return;
        }
        showLoadingDialog("");
        this.friendApplyBean = friendApplyBean;
        friendApplyBean.setStatus("approve");
        friendApplyListAdapter.notifyDataSetChanged();
        friendRequestController.approveFriend(friendApplyBean.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen requests the page at the current
        // offset.
        requestApplyInfos();
    }

    private void requestApplyInfos() {
        friendRequestController.getMyFriendApplyList(PreferenceUtil.getInstance().getShopId(),
                limitBean,
                sortBean
        );
    }

    @Override
    public void onResponseSuccess(int seq, String jsonString) {
        super.onResponseSuccess(seq, jsonString);
        lv_friend_apply_list.onRefreshComplete();
        hideLoadingDialog();
        switch (seq) {
            case 7003:
                // Clearing waits for fresh data, so a reset list does not go blank while the
                // request is in flight.
                if (resetData) {
                    friendApplyBeanList.clear();
                    resetData = false;
                }
                JSONObject object = null;
                try {
                    object = new JSONObject(jsonString);
                    int count = object.optInt("count");
                    String arrJson = object.optString("mrl_arr");
                    List<FriendApplyBean> friendApplyBeans = null;
                    // An empty or absent "mrl_arr" adds nothing but still updates the offset and
                    // redraws the list.
                    if (!TextUtils.isEmpty(arrJson)) {
                        friendApplyBeans = JSON.parseArray(arrJson, FriendApplyBean.class);
                    }
                    if (friendApplyBeans != null) {
                        friendApplyBeanList.addAll(friendApplyBeans);
                    }
                    // The next page starts after everything held, so a short or empty page leaves
                    // the offset where it was.
                    limitBean.setOffset(friendApplyBeanList.size());
                    int limit = limitBean.getLimit();
                    friendApplyListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2131:
                // After an approval the list is only marked for reset; it reloads from offset 0 on
                // the next request.
                restData();
                //本地缓存用户信息
                ChatInfoCacheWarp.addUserInfo(this, friendApplyBean.getFrom_b_id(), friendApplyBean.getFrom_userinfo(), false, friendApplyBean.getFrom_userinfo().getUpdated_at());

                Bundle bundle = new Bundle();
                // Asks FriendsController to refresh its friend cache with the cache type 1003.
                bundle.putInt("friendcache_type", 1003);
                new FriendsController().execute(bundle); //更新缓存

                break;
        }
    }

    private void restData() {
        // Restarts paging at offset 0 and flags the held list to be replaced on the next list
        // response.
        limitBean.setOffset(0);
        resetData = true;
    }

    @Override
    public void onResponseFail(String code, int seq, String error) {
        super.onResponseFail(code, seq, error);
        lv_friend_apply_list.onRefreshComplete();
        hideLoadingDialog();
        showToast(error);
    }
}
