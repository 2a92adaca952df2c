/*
 * Syncs the official account list with the server and merges it into the JSON cache in
 * preferences. The merge runs inside parseNetworkResponse, so the cache is written before
 * onResponse. RequestOfficialAccountSuccessEvent is posted on failure as well as success, so it
 * signals that the request finished, not that it succeeded.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.RequestOfficialAccountSuccessEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialAccountCacheExecutor implements CacheExecutor {

    @Override
    public void execute(Bundle bundle) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // A stored server time of 0 or less marks first use; the local sync time is recorded as
        // now before the request is sent.
        Long updatedTime = preferenceUtil.getOfficialAccountUpdatedTime();
        boolean isFirstUseApp = (updatedTime <= 0);
        preferenceUtil.setOfficialAccountLocalUpdatedTime(System.currentTimeMillis());
        NetworkRepository.requestOfficialAccountList(isFirstUseApp, updatedTime, new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                // Only the "data" field of the response body is passed on and merged.
                com.alibaba.fastjson.JSONObject results = JSON.parseObject(response.responseStr);
                String datas = results.getString("data");
                saveResponse(datas);
                return datas;
            }


            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                EventBus.getDefault().post(new RequestOfficialAccountSuccessEvent());
            }
        });
    }

    private void saveResponse(String response) {
        // Empty data posts the event here and returns before the try, whose finally would
        // otherwise post it.
        if (TextUtils.isEmpty(response)) {
            EventBus.getDefault().post(new RequestOfficialAccountSuccessEvent());
            return;
        }
        try {
            JSONObject result = new JSONObject(response);
            JSONArray array = result.optJSONArray("official_accounts");
            // The server's updated_at is saved before the list is checked; optLong gives 0 when it
            // is missing, which the next execute treats as first use.
            PreferenceUtil.getInstance().setOfficialAccountUpdatedTime(result.optLong("updated_at"));
            // Returning inside the try still runs the finally block, so the event is posted once.
            if (array == null) {
                return;
            }
            final String mAccountsJson = PreferenceUtil.getInstance().getOfficialAccountsJson();
            List<OfficialAccountBean> mAccounts = !TextUtils.isEmpty(mAccountsJson) ? JSON.parseArray(mAccountsJson, OfficialAccountBean.class) : null;
            if (mAccounts == null) {
                mAccounts = new ArrayList<>();
            }
            // With an existing cache the response is treated as a change set; with none it becomes
            // the whole cache after filtering.
            if (mAccounts.size() > 0) {
                List<OfficialAccountBean> list = JSON.parseArray(array.toString(), OfficialAccountBean.class);
                if (list == null) {
                    return;
                }
                // First pass removes every cached account that the response marks disabled (1) or
                // unfollowed, and removes its chat entry. Example: cache [A, B], response [A
                // disabled, B changed, C new] leaves [B] here.
                for (Iterator<OfficialAccountBean> iterator = mAccounts.iterator(); iterator.hasNext(); ) {
                    OfficialAccountBean account = iterator.next();
                    for (OfficialAccountBean bean : list) {
                        if (account.getUserId().equals(bean.getUserId())
                                && (bean.getDisable() == 1 || "unfollowed".equals(bean.getFollow_status()))) {
                            iterator.remove();
                            ChatInfoCacheWarp.deleteChatUser(bean.getUserId());
                            break;
                        }
                    }
                }
                // Second pass upserts each active response account by user id and refreshes its
                // chat info; continuing the example, B is replaced in place and C appended, giving
                // [B', C].
                for (OfficialAccountBean bean : list) {
                    if (bean.getDisable() != 1 && !"unfollowed".equals(bean.getFollow_status())) {
                        int index = findById(mAccounts, bean.getUserId());
                        if (index != -1) {
                            mAccounts.set(index, bean);
                        } else {
                            mAccounts.add(bean);
                        }
                        // 更新在聊列表里官方号的信息
                        ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), bean.getUserId(), bean.getAccount_avatar(),
                                bean.getAccount_name(), System.currentTimeMillis(), false);
                    }
                }
            } else {
                List<OfficialAccountBean> list = JSON.parseArray(array.toString(), OfficialAccountBean.class);
                if (list == null) {
                    return;
                }
                // Without a cache, inactive accounts are removed from the response list itself and
                // their chat entries deleted, so only active ones are stored.
                for (Iterator<OfficialAccountBean> iterator = list.iterator(); iterator.hasNext(); ) {
                    OfficialAccountBean bean = iterator.next();
                    if (bean.getDisable() != 1 && !"unfollowed".equals(bean.getFollow_status())) {
                        // 更新在聊列表里官方号的信息
                        ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), bean.getUserId(), bean.getAccount_avatar(),
                                bean.getAccount_name(), System.currentTimeMillis(), false);
                    } else {
                        iterator.remove();
                        ChatInfoCacheWarp.deleteChatUser(bean.getUserId());
                    }
                }
                mAccounts = list;
            }
            PreferenceUtil.getInstance().setOfficialAccountsJson(JSON.toJSONString(mAccounts));
        } catch (Exception e) {
            // A parse failure is only logged; the cached list is not written, though updated_at
            // may already be saved.
            MLog.printStackTrace(e);
        } finally {
            EventBus.getDefault().post(new RequestOfficialAccountSuccessEvent());
        }
    }

    /**
     * Linear scan returning the position of the first account whose user id equals userId, or -1
     * when none matches or the list is null.
     */
    private int findById(List<OfficialAccountBean> accounts, String userId) {
        int index = 0;
        if (accounts == null) {
            return -1;
        }
        for (OfficialAccountBean account : accounts) {
            if (userId.equals(account.getUserId())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public void destroy() {

    }
}
