/*
 * Prepares a team info GET once, in the constructor, then runs it on demand. The run can
 * optionally use the library's cache. The requested extras become a comma-joined additions
 * parameter and are also folded into a cache key, together with the team id, the URL and any b_id.
 * The last call started is kept so it can be cancelled.
 */
package com.cyneren.wfx.http.modle;

import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.builder.GetBuilder;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.request.RequestCall;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

public class TeamInfoRequestModule{
    /**
     * Query parameters. They are filled once by the constructor and bound to the prepared builder.
     */
    private Map<String, String> dataMaps = new TreeMap<>();
    private GetBuilder teamInfoRequest;
    private RequestCall requestCall;
    private String cache_key;
    public TeamInfoRequestModule(String[]extras,String team_id,String b_id){
        StringBuilder extraString = new StringBuilder();
        StringBuilder cacheKey = new StringBuilder();
        if(extras != null) {
            for (int i = 0; i < extras.length; i++) {
                String extra = extras[i];
                cacheKey.append(extra);
                // For distinct extras such as {"x","y"}, this gives additions "x,y", while the
                // cache key part is "xy". A null array leaves both empty.
                if (!extra.equals(extras[extras.length - 1])) {
                    extraString.append(extra);
                    extraString.append(",");
                } else {
                    extraString.append(extra);
                }
            }
        }

        String url = ServerUrl.TEAM.getTeamInfoUrl(team_id);
        if (!TextUtils.isEmpty(b_id)) {
            dataMaps.put("b_id", b_id);
        }
        // additions is always sent, as an empty string when there are no extras.
        dataMaps.put("additions", extraString.toString());
        // The cache key combines team id, URL and extras, so each team and extras combination is
        // cached separately. A non-empty b_id is also part of the key.
        cache_key = team_id + url + cacheKey.toString() + (TextUtils.isEmpty(b_id) ? "" : "&b_id=" + b_id);
        teamInfoRequest = NetWorkManager.get().params(dataMaps).url(ServerUrl.TEAM.getTeamInfoUrl(team_id)).tag(this);
    }
    public void requestTeamInfo(BaseHttpCallBack<TeamInfo>callBack){
        requestTeamInfo(callBack,false);
    }

    /**
     * With canCache, the built request is given the library cache options and the constructor's
     * cache key. Without it, no cache options are set.
     */
    public void requestTeamInfo(BaseHttpCallBack<TeamInfo>callBack, boolean canCache){
        OkHttpRequest request = teamInfoRequest.buildRequest();
        if (canCache){
            request.saveCache(true).expire(6000).cacheMode(3).cacheKey(cache_key);
        }
        // Each call overwrites requestCall, so cancelRequest only reaches the most recent request.
        requestCall = request.build().execute(callBack);
    }

    public void cancelRequest(){
        // Cancelling before any request has been started does nothing.
        if(requestCall != null){
            requestCall.cancel();
        }
    }
}
