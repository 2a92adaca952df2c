/*
 * Loads one team member's info for the team and shop ids in the bundle, stores it in the temporary
 * team member cache and announces it with a RequestTeamMemberEvent.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.cache.TempTeamMemberInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.RequestTeamMemberEvent;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class TeamMemberInfoCacheExecutor implements CacheExecutor {

    @Override
    public void execute(Bundle bundle) {
        String teamId = bundle.getString("team_id");
        String shopId = bundle.getString("shop_id");
        // Both ids are required; if either is missing or empty, no request is made and nothing is
        // posted.
        if (TextUtils.isEmpty(teamId) || TextUtils.isEmpty(shopId)) {
            return;
        }
        NetworkRepository.requestMemberInfo(shopId, teamId, 0, new BaseHttpCallBack<TeamMember>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(TeamMember member) {
                super.onResponse(member);
                if (member == null) {
                    return;
                }
                // The member is cached before the event is posted, so a listener that reads the
                // cache on the event finds it; a null member triggers neither.
                TempTeamMemberInfoCacheWarp.addTeamMemberToMember(JalvadorApplication.getInstance(), member);
                EventBus.getDefault().post(new RequestTeamMemberEvent(member));
            }
        });
    }

    @Override
    public void destroy() {

    }
}
