/*
 * Pulls the shop's friend list from the server and mirrors it into the local contacts database and
 * the chat user cache. execute reads the caller's identification from the Bundle and the stored
 * friend update time, then sends a request sorted by updated_at ascending. saveFriends parses the
 * reply, saves or removes each contact and stores the newest update time. Replies that arrive
 * through onResponseSuccess go through the same saveFriends. Results are reported as a
 * CacheFriendEvent carrying the identification, posted after a save and on request failure, with
 * the 1005 exceptions handled inside saveFriends.
 */
package com.cyneren.wfx.logic;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.SortBean;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.CacheFriendEvent;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class FriendsController implements IDataResponse , CacheExecutor {

    public static final String FRIENDCACHE_TYPE = "friendcache_type";
    // 上次更新时间
    private long last_update_at = 0;

    /**
     * Set from the Bundle in execute or through setIdentification, and carried in each
     * CacheFriendEvent posted here so listeners can tell whose sync ended; the value 1005 changes
     * when events are posted.
     */
    private long identification = 0L;

    @Override
    public void onResponseSuccess(int requstId, final String result) {
        try{
            saveFriends(result);
        }catch (Exception ex){
            MLog.printStackTrace(ex);
            // An exception that escapes saveFriends happens before it posts anything, so the event
            // is posted here to let the waiting caller go on.
            EventBus.getDefault().post(new CacheFriendEvent(identification));
        }
    }

    /**
     * Runs from parseNetworkResponse, so database writes happen off the main thread. Every pull
     * persists the contacts it gets, since each one moves the stored update time.
     */
    private void saveFriends(String result){
            // An exception here or in the lines above the try escapes to the caller, since the try
            // further down starts only after the list is parsed.
            JSONObject dataObject = JSON.parseObject(result).getJSONObject("data");
            // The server's updated_at is stored when the reply carries no contact list; otherwise
            // the per-contact maximum computed below is stored when the loop completes.
            List<ContactBean> contactBeen = JSON.parseArray(dataObject.getString("mr_arr"), ContactBean.class);
            if (contactBeen == null) {
                PreferenceUtil.getInstance().setFriendLastUpdateTime(dataObject.getLong("updated_at"));
            }
            // Without a list, callers other than 1005 get their event at once; 1005 returns below
            // with no event.
            if (contactBeen == null && identification != 1005L) {
                EventBus.getDefault().post(new CacheFriendEvent(identification));
                return;

            }
            if (contactBeen == null) {
                return;
            }
            // Counted before any entry is skipped, so a list holding only entries without
            // to_userinfo still counts as non-empty for the 1005 check.
            int length = contactBeen.size();

            try {
                ContactsDao contactsDao = ContactsDao.getInstance();
                for (ContactBean bean : contactBeen) {
                    // Entries without user info neither move the update time nor touch the
                    // database.
                    if(bean.getTo_userinfo() == null){
                        continue;
                    }
                    // Keeps the newest update time seen; with a stored 100 and contacts at 120,
                    // 150 and 130, the value ends at 150.
                    if (bean.getTo_userinfo().getUpdated_at() > last_update_at)
                        last_update_at = bean.getTo_userinfo().getUpdated_at();
                    // Strangers are dropped from both the database and the chat cache after their
                    // time has been counted, so a removal also advances the stored time.
                    if("stranger".equals(bean.getFriend_status())){
                        contactsDao.removeFriendById(bean.getTo_b_id());
                        ChatInfoCacheWarp.deleteChatUser(bean.getTo_b_id());
                        continue;
                    }
                    contactsDao.saveContact(bean);
                    HttpUserInfoBean userInfoBean = bean.getTo_userinfo();
                    if (userInfoBean != null) {
                        ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), bean.getTo_b_id(), userInfoBean, false, userInfoBean.getUpdated_at());
                    }
                }
                // Reached only when the loop finishes; if a save throws, the stored time stays as
                // it was, and the next execute reloads that older time from preferences.
                PreferenceUtil.getInstance().setFriendLastUpdateTime(last_update_at);
            } catch (Exception ex1) {
                MLog.printStackTrace(ex1);
            } finally {
                // For 1005 the event is posted when any contact arrived; a reply with none posts
                // nothing.
                if(identification != 1005L || length > 0) {
                    EventBus.getDefault().post(new CacheFriendEvent(getIdentification()));
                }
            }

    }

    public long getIdentification() {
        return identification;
    }

    public FriendsController setIdentification(long identification) {
        this.identification = identification;
        return this;
    }

    @Override
    public void onResponseFail(String errorCode, int requestID, String responseCode) {
        EventBus.getDefault().post(new CacheFriendEvent(identification));
    }

    @Override
    public void execute(Bundle params) {
        // getInt returns 0 when the key is absent, so a caller that sets no type gets
        // identification 0.
        identification = params.getInt(FRIENDCACHE_TYPE);
        last_update_at = PreferenceUtil.getInstance().getFriendLastUpdateTime();
        boolean isFirst = false;
        // A stored time of 0 means no pull has been stored yet, and the request is then flagged as
        // the first one.
        if (last_update_at == 0) {
            isFirst = true;
        }

        SortBean sortBean = new SortBean();
        sortBean.setItem("updated_at");
        sortBean.setOrder("asc");

        // to_userinfo is asked for because saveFriends skips any contact that lacks it.
        NetworkRepository.requestMyFriends(PreferenceUtil.getInstance().getShopId(),null,sortBean,"to_userinfo",isFirst, last_update_at,new BaseHttpCallBack<String>(){

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed request still posts the event, so listeners waiting on this
                // identification learn that the sync ended.
                EventBus.getDefault().post(new CacheFriendEvent(identification));
            }

            @Override
            public void onResponse(String localResponse) {
                super.onResponse(localResponse);
            }

            @Override
            public String parseNetworkResponse(LocalResponse localResponse) throws Exception {
                // The contacts are saved before the base class parses the response.
                saveFriends(localResponse.responseStr);
                return super.parseNetworkResponse(localResponse);
            }
        });
    }

    @Override
    public void destroy() {
    }
}
