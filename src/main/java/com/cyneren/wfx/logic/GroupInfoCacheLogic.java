/*
 * Syncs the shop's team groups from the server into the contacts database, the chat cache and the
 * RongIM conversation list. execute reads the identification from the Bundle and the stored group
 * update time, then sends the request with that time. parseNetworkResponse takes the reply's data
 * string and passes it to saveMyTeamGroups. That method saves live groups, removes deleted or left
 * ones together with their conversations, stores the newest updated_at and posts a
 * CacheGroupEvent. The last_updated_at field carries the running maximum from execute into the
 * save.
 */
package com.cyneren.wfx.logic;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.CacheGroupEvent;
import com.cyneren.wfx.comm.event.RefreshConversationsEvent;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInfoCacheLogic implements CacheExecutor {
    public static final String GROUP_CACHE_TYPE = "group_cache_type";

    /**
     * Seeded from preferences in execute; saveMyTeamGroups raises it to the newest group time and
     * stores it.
     */
    private long last_updated_at;
    private int identification = 0;

    private void saveMyTeamGroups(String result) {
        // An empty data string returns before the try, so no CacheGroupEvent is posted for it.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        JSONArray teamGroupArray = null;
        int length = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            teamGroupArray = jsonObject.optJSONArray("team_group_arr");
            if(teamGroupArray != null){
                MLog.e("GroupInfoCacheLogic","saveMyTeamGroups 成功解析 team_group_arr");
            }else { // 空数据
                // This return still runs the finally block, so with length 0 every identification
                // except 1006 gets its event.
                return;
            }
            List<TeamBean> teamBeen = JSON.parseArray(teamGroupArray.toString(), TeamBean.class);
            if (teamBeen == null) {
                return;
            }
            length = teamBeen.size();
            ContactsDao contactsDao = ContactsDao.getInstance();
            for (TeamBean bean : teamBeen) {
                // updated_at arrives as a string and is converted before comparing; a stored 500
                // and groups at "700" and "600" leave 700.
                long updated_at = Utils.str2Long(bean.getUpdated_at());
                if (last_updated_at < updated_at) {
                    last_updated_at = updated_at;
                }
                // A group is dropped when it is marked delete, or when my_status is set to
                // anything other than success; an empty or null my_status keeps it.
                if("delete".equals(bean.getStatus()) || (!"success".equals(bean.getMy_status()) && !TextUtils.isEmpty(bean.getMy_status()))){
                    ChatInfoCacheWarp.deleteChatUser(bean.getTeam_id());
                    contactsDao.removeTeamByGroupId(bean.getId());
                    final Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                    // The group conversation is removed from RongIM asynchronously; the
                    // conversation list is told to refresh only on success, and a failure is
                    // ignored.
                    RongIM.getInstance().removeConversation(conversationType, bean.getId(), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            EventBus.getDefault().post(new RefreshConversationsEvent());
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }

                    });
                    continue;
                }
                contactsDao.saveTeamBean(bean);
                ChatInfoCacheWarp.updatedTeamBean(JalvadorApplication.getInstance(), bean);
            }
            // Written only when every group was handled without an exception.
            PreferenceUtil.getInstance().setMyGroupLastUpdatedAt(last_updated_at);
        } catch (Exception ex1) {
            MLog.printStackTrace(ex1);
        } finally {
            // Identification 1006 posts when any group arrived; all other callers always get the
            // event, even after an exception.
            if(identification != 1006 || length > 0) {
                EventBus.getDefault().post(new CacheGroupEvent(identification));
            }
        }

    }

    @Override
    public void execute(Bundle params) {
        identification = params.getInt(GROUP_CACHE_TYPE);
        long last_updated_at = PreferenceUtil.getInstance().getMyGroupLastUpdatedAt();
        // The local copy is also put into the field, so saveMyTeamGroups starts its maximum from
        // the stored time.
        this.last_updated_at = last_updated_at;
        boolean isFirst = false;
        // Any time at or below zero flags the request as the first one.
        if (last_updated_at <= 0) {
            isFirst = true;
        }
        NetworkRepository.requestTeamGroupIncr(
                PreferenceUtil.getInstance().getShopId(), last_updated_at, isFirst,new BaseHttpCallBack<String>(){

                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                            // Request failures still post the event, so the waiting caller learns
                            // that the sync ended.
                            EventBus.getDefault().post(new CacheGroupEvent(identification));
                        }

                        @Override
                        public void onResponse(String localResponse) {
                            super.onResponse(localResponse);
                        }

                        @Override
                        public String parseNetworkResponse(LocalResponse localResponse) throws Exception {
                            // Only the data member reaches saveMyTeamGroups, which reads
                            // team_group_arr from it; the same data string is returned as the
                            // parsed result.
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(localResponse.responseStr);
                            String data = jsonObject.getString("data");
                            saveMyTeamGroups(data);
                            return data;
                        }
                    });
    }

    @Override
    public void destroy() {
    }

}
