/*
 * Keeps the locally stored list of official accounts in step with the server.
 * requestOfficialAccounts sends the last server timestamp saved in PreferenceUtil to
 * OfficialAccountController, with this object as the response target. onResponseSuccess then saves
 * the new timestamp and merges the returned accounts into the JSON list kept in preferences. Each
 * removal or update is mirrored into ChatInfoCacheWarp, and RequestOfficialAccountSuccessEvent is
 * posted after a successful or failed request, unless the response body is empty.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.event.RequestOfficialAccountSuccessEvent;
import com.cyneren.wfx.http.controller.OfficialAccountController;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialAccountLogic implements IDataResponse {

    public void requestOfficialAccounts() {
        // The logic object itself is handed to the controller as its IDataResponse, so the reply
        // arrives in onResponseSuccess or onResponseFail below.
        OfficialAccountController officialAccountController = new OfficialAccountController(this, JalvadorApplication.getInstance());
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();

        Long officialAccountUpdatedTime = preferenceUtil.getOfficialAccountUpdatedTime();

        // Zero or a negative stored time means no server timestamp has been saved yet; that is
        // passed to the controller as the first-form flag.
        boolean isFirstForm = officialAccountUpdatedTime <= 0;

        // The local request time is recorded before the call, separately from the server's
        // updated_at, which is only written once a reply is parsed.
        PreferenceUtil.getInstance().setOfficialAccountLocalUpdatedTime(System.currentTimeMillis());

        officialAccountController.requestOfficialAccountList(isFirstForm, officialAccountUpdatedTime);
    }

    @Override
    public void onResponseSuccess(int actionId, final String response) {

        // An empty body returns here without posting RequestOfficialAccountSuccessEvent, unlike
        // the other outcomes.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        Observable<Boolean> observable = Observable.create(
                new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray array = obj.optJSONArray("official_accounts");
                            // The server timestamp is saved before the array check, so a reply
                            // without official_accounts still advances the time sent with the next
                            // request.
                            PreferenceUtil.getInstance().setOfficialAccountUpdatedTime(obj.optLong("updated_at"));
                            if (array == null) {
                                // Returning inside the try still runs the finally block, so the
                                // event is posted even though nothing is merged.
                                return;
                            }

                            String json = PreferenceUtil.getInstance().getOfficialAccountsJson();
                            List<OfficialAccountBean> localList = null;
                            if (!TextUtils.isEmpty(json)) {
                                localList = JSON.parseArray(json, OfficialAccountBean.class);
                            }
                            if (localList == null)
                                localList = new ArrayList<>();

                            List<OfficialAccountBean> list;
                            // With a cached list the reply is merged into it; with none, the reply
                            // minus disabled or unfollowed accounts becomes the cache outright.
                            if (localList.size() > 0) {
                                list = JSON.parseArray(array.toString(), OfficialAccountBean.class);

                                // First pass: drop each cached account whose remote copy is
                                // disabled or unfollowed, and delete its chat user; cached
                                // accounts absent from the reply are kept. For example cached [A,
                                // B] with remote [B disabled, C followed] leaves [A] here.
                                Iterator<OfficialAccountBean> localIterator = localList.iterator();
                                while (localIterator.hasNext()) {
                                    OfficialAccountBean local = localIterator.next();
                                    if (list == null)
                                        return;

                                    // 处理删除问题
                                    for (OfficialAccountBean remote : list) {
                                        if (local.getUserId().equals(remote.getUserId()) && // 判断userid 是否相等
                                                (remote.getDisable() == 1 || "unfollowed".equals(remote.getFollow_status()))  // 判断这个官号是否被禁用或取消关注
                                            ) {
                                            localIterator.remove();
                                            ChatInfoCacheWarp.deleteChatUser(remote.getUserId());
                                            break;
                                        }
                                    }
                                }

                                // Second pass: each active remote account replaces the cached
                                // entry with the same user id or is appended, and its avatar and
                                // name go to the chat cache; continuing the example, C is
                                // appended, giving [A, C].
                                for (OfficialAccountBean remote : list) {
                                    if (remote.getDisable() == 1 || "unfollowed".equals(remote.getFollow_status())) continue;
                                    int index = findById(localList, remote.getUserId());
                                    if (index != -1) {
                                        localList.set(index, remote);
                                    } else {
                                        localList.add(remote);
                                    }

                                    ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), remote.getUserId(), remote.getAccount_avatar()
                                            , remote.getAccount_name(), System.currentTimeMillis(), false);
                                }

                            } else {
                                list = JSON.parseArray(array.toString(), OfficialAccountBean.class);
                                if (list == null)
                                    return;
                                Iterator<OfficialAccountBean> iterator = list.iterator();

                                while (iterator.hasNext()) {
                                    OfficialAccountBean officialAccountBean = iterator.next();
                                    if (officialAccountBean.getDisable() == 1 || "unfollowed".equals(officialAccountBean.getFollow_status())) {
                                        iterator.remove();
                                        ChatInfoCacheWarp.deleteChatUser(officialAccountBean.getUserId());
                                    } else {
                                        ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), officialAccountBean.getUserId(), officialAccountBean.getAccount_avatar()
                                                , officialAccountBean.getAccount_name(), System.currentTimeMillis(), false);
                                    }
                                }

                                localList = list;
                            }

                            // The merged list replaces the stored JSON; this is reached only when
                            // no early return was taken.
                            PreferenceUtil.getInstance().setOfficialAccountsJson(JSON.toJSONString(localList));
                        } catch (Exception e) {
                            // An exception while parsing or merging is logged and swallowed; the
                            // stored list stays as it was, though updated_at and some chat cache
                            // changes may already have been written.
                            MLog.printStackTrace(e);
                        } finally {
                            EventBus.getDefault().post(new RequestOfficialAccountSuccessEvent());
                        }

                    }
                });

        observable.subscribeOn(Schedulers.newThread());
        observable.subscribe();
    }

    /**
     * Returns the position of the first account whose user id equals id, or -1 for a null list or
     * no match; id must not be null, since equals is called on it.
     */
    private int findById(List<OfficialAccountBean> list, String id) {
        if (list == null)
            return -1;

        int index = 0;
        for (OfficialAccountBean officialAccountBean : list) {
            if (id.equals(officialAccountBean.getUserId()))
                return index;

            index++;
        }
        return -1;
    }

    @Override
    public void onResponseFail(String actionId, int netCode, String errorMsg) {
        // Posts the same event as on success, so listeners receive it on failure too.
        EventBus.getDefault().post(new RequestOfficialAccountSuccessEvent());
    }

}
