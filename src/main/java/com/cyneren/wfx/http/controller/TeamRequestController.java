/*
 * Sends team-related requests, covering team lists and details, post feeds and pinned posts,
 * member avatars, joining, quitting, inviting and accepting invites, and parses a team response
 * with fastjson. Unlike the other controllers it keeps state. The constructor that takes a teamId
 * caches the team id, its one-element JSON array form, and the shop and passport ids from
 * PreferenceUtil, and the feed, top-list, avatar and team-info requests read those fields. The
 * other two constructors leave the fields null, so setTeamId must run before team-scoped calls.
 * shop_id and passPortId are filled only by that constructor or by the like and invite methods
 * that refresh them.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.db.TeamInfoDao;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamRequestController extends BaseRequestController {

    /**
     * Nine addition names suited to requestTeamInfo; joined, they read
     * "supplier,owner,managers,...,tags".
     */
    public static final String[] defaultTeamAdditional = {"supplier", "owner", "managers", "group","applied_num","posts_num","menubar","split","tags"};
    /**
     * JSON array text holding teamId alone, kept in step with teamId through setTeamIdsAsJson.
     */
    private String teamIdsAsJson;
    private String teamId;
    private String shop_id;
    private String passPortId;
    private boolean isFromNet;
    private TeamInfoDao teamInfoDao;

    public TeamRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    public TeamRequestController(IDataResponse iDataResponse, Context main) {
        super(iDataResponse, main);
    }

    /**
     * 根据id获取团队列表
     */
    public void getTeamsByShopId(String b_id) {
        // Uses a HashMap and puts b_id both into the path placeholder and into the parameters, so
        // b_id must be non-null for String.replace; GET with code 2127.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("b_id", b_id);
        getSendRequest(ServerUrl.TEAM.GET_TEAM_BY_SHOP_ID.replace("${b_id}", b_id),
                params, 2127, true, "");
    }

    public TeamRequestController(IDataResponse iDataResponse, String teamId) {
        super(iDataResponse);
        this.shop_id = PreferenceUtil.getInstance().getShopId();
        this.passPortId = PreferenceUtil.getInstance().getPassport_id();
        this.teamId = teamId;
        setTeamIdsAsJson(teamId);
    }

    /**
     * A null id becomes an empty string first, so null gives [""] and "42" gives ["42"].
     */
    private void setTeamIdsAsJson(String teamId) {
        JSONArray ts = new JSONArray();
        if (teamId == null) {
            teamId = "";
        }
        ts.put(teamId);
        teamIdsAsJson = ts.toString();
    }


    /**
     * 团队信息流
     *
     * @param list_type 信息流类型
     * @param max_id
     */
    public void requestTeamPosts(String list_type, String max_id) {
        Map<String, Object> params = new TreeMap<>();
        params.put("b_id", shop_id);
        params.put("passport_id", passPortId);
        params.put("list_type", list_type);
        // team_ids is the cached array text, not the bare teamId. max_id is added only when
        // non-empty; GET with code 3100 and the flag false.
        params.put("team_ids", teamIdsAsJson);
        if (!TextUtils.isEmpty(max_id)) {
            params.put("max_id", max_id);
        }
        getSendRequest(ServerUrl.INDEX.team_posts_list, params, 3100, false, "");
    }

    /**
     * 请求置顶的帖子, 图片
     */
    public void requestTopList() {
        Map<String, Object> params = new TreeMap<>();
        params.put("b_id", shop_id);
        params.put("passport_id", passPortId);
        params.put("team_ids", teamIdsAsJson);
        // Uses the same cached ids and array as requestTeamPosts; GET with code 3110.
        getSendRequest("/api/team_posts/club/team_posts/toplist", params, 3110, false, "");
    }

    /**
     * 获取最初始的配置
     */
    public void requestTeamInfo(String[] additions, boolean isFromNet) {
        // Passes an empty b_id, so b_id is left out of the parameters.
        requestTeamInfo(additions, "", isFromNet);
    }

    public void requestTeamInfo(String[] additions, String b_id, boolean isFromNet) {
        // Joins additions with commas into the additions parameter: {"supplier","owner"} gives
        // "supplier,owner", and a null array gives "". The path uses the teamId field, so that
        // field must be set first. GET with code 3120.
        Map<String, Object> params = new TreeMap<>();
        StringBuilder url = new StringBuilder();
        if (additions != null) {
            for (String s : additions) {
                if (!s.equals(additions[additions.length - 1])) {
                    url.append(s).append(",");
                } else {
                    url.append(s);
                }
            }
        }
        String url2 = ServerUrl.TEAM.getTeamInfoUrl(teamId);
        // This block builds values that are never used; a null additions array is skipped.
        if (isFromNet) {
            if (additions != null) {
                additions.toString();
            }
            StringBuffer sb =new StringBuffer();
            for(String s : additions != null ? additions : new String[0]){
                sb.append(s);
            }
        }
        if (!TextUtils.isEmpty(b_id)) {
            params.put("b_id", b_id);
        }
        params.put("additions", url.toString());
        getSendRequest(url2, params, 3120, false, "");
    }

    /**
     * 获取最初始的配置
     */
    public void requestTeamInfo(String[] additions) {
        // Defaults isFromNet to false.
        requestTeamInfo(additions, false);
    }

    public void test() {
        String url = "http://gank.io/api/data/Android/10/1";
        Map<String, Object> params = new TreeMap<>();
        getSendRequest(url,
                params, 8000, false, "");
    }


    /**
     * Returns null for null or empty text; otherwise returns fastjson's mapping of the JSON onto
     * TeamInfo.
     */
    public TeamInfo parseTeamInfo(String mData) {
        if (TextUtils.isEmpty(mData)) {
            return null;
        }
        TeamInfo teamInfo = JSON.parseObject(mData, TeamInfo.class);
        return teamInfo;
    }

    /**
     * 退出团队
     */
    public void quitTeam(String t_id, String b_id) {
        // Uses a HashMap with the team and shop ids as arguments; POST with code 7001.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("team_id", t_id);
        params.put("b_id", b_id);
        String url = "/api/t-member/club/member/quit_team";
        postSendRequest(url, params, 7001, true, "");
    }

    public String getTeamId() {
        return teamId;
    }

    /**
     * Updates teamId and its array form together and returns this for chaining, while shop_id and
     * passPortId keep their values.
     */
    public TeamRequestController setTeamId(String id) {
        teamId = id;
        setTeamIdsAsJson(teamId);
        return this;
    }


    /**
     * 成员头像列表
     */
    public void requestMemberAvatarList() {
        requestMemberAvatarList(false);
    }

    /**
     * 成员头像列表
     */
    public void requestMemberAvatarList(boolean isShowManager) {
        // show_manager=1 is sent only when the flag is true, so the no-argument form never sends
        // it; GET with code 3140.
        Map<String, Object> params = new TreeMap<>();
        params.put("team_id", teamId);
        params.put("b_id", shop_id);
        if (isShowManager) {
            params.put("show_manager", 1);
        }
        getSendRequest("/api/t-member/club/member/member/avatar", params, 3140, false, "");
    }



    /**
     * 添加团队成员
     */
    public void requestAddMember(String t_id, String passport_id, String b_id) {
        Map<String, Object> params = new TreeMap<>();
        // data is stored as the JSONObject itself, not its text, with source fixed to
        // "android_ylwfx"; POST with code 7000.
        JSONObject data = new JSONObject();
        try {
            data.put("team_id", t_id);
            data.put("passport_id", passport_id);
            data.put("b_id", b_id);
            data.put("source", "android_ylwfx");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("data", data);
        String url = "/api/t-member/club/member/member";
        postSendRequest(url, params, 7000, true, "");
    }

    /**
     * 点赞的用户信息
     */
    public void requestNetData_like(String id) {
        // Refreshes the cached shop and passport ids from PreferenceUtil, which also changes what
        // later feed and avatar requests send. id must be non-null for String.replace. GET with
        // code 5001.
        shop_id = PreferenceUtil.getInstance().getShopId();
        passPortId = PreferenceUtil.getInstance().getPassport_id();
        Map<String, Object> params = new TreeMap<>();
        params.put("passport_id", passPortId);
        params.put("b_id", shop_id);
        String url = ServerUrl.INDEX.team_posts_like.replace("${id}", id);
        getSendRequest(url, params, 5001, true, "");
    }


    /**
     * 发送邀请信息
     */
    public void requestSendAddmemberInvite(String id, String salveMobile) {
        // Refreshes the cached ids the same way, then posts the team id, passport id and mobile
        // with code 3218.
        shop_id = PreferenceUtil.getInstance().getShopId();
        passPortId = PreferenceUtil.getInstance().getPassport_id();
        Map<String, Object> params = new TreeMap<>();
        params.put("t_id", id);
        params.put("passport_id", passPortId);
        params.put("mobile", salveMobile);
        String url = "/api/team/club/team/invite";
        postSendRequest(url, params, 3218, true, "");
    }

    /**
     * 发送通讯录邀请
     */
    public void sendContactInvite(String teamId, String masterPasspordId, String masterBid, String salvePassportId, String salveBid) {
        shop_id = PreferenceUtil.getInstance().getShopId();
        passPortId = PreferenceUtil.getInstance().getPassport_id();
        // One data object pairs the master and slave passport and shop ids, and it is stored as
        // the JSONObject itself; POST with code 3219.
        JSONObject data = new JSONObject();
        try {
            data.put("team_id", teamId);
            data.put("master_passport_id", masterPasspordId);
            data.put("master_b_id", masterBid);
            data.put("slave_passport_id",salvePassportId);
            data.put("slave_b_id",salveBid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new TreeMap<String,Object>();
        params.put("data",data);
        String url = "/api/t-member/club/member/invite";
        postSendRequest(url, params, 3219, true, "");
    }

    /**
     * 加入团队
     */
    public void requestMemberJoinTeam(String t_id, String source) {
        // Posts to the same path as requestAddMember, but data is sent as JSON text and the
        // passport and shop ids come from PreferenceUtil. source is added only when non-empty.
        // Request code 3117.
        Map<String, Object> params = new TreeMap<>();
        JSONObject data = new JSONObject();
        try {
            data.put("team_id", t_id);
            data.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
            data.put("b_id", PreferenceUtil.getInstance().getShopId());
            if (!TextUtils.isEmpty(source)) {
                data.put("source", source);
            }
            params.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postSendRequest("/api/t-member/club/member/member", params, 3117, true, "");
    }

    /**
     * 同意团队邀请
     */
    public void requestAgreeInvite(String b_id, String inviteId) {
        Map<String, Object> params = new TreeMap<>();
        // The invite id selects the URL, while b_id goes in the parameters; POST with code 3118.
        params.put("b_id", b_id);
        String url = ServerUrl.TEAM.getAgreeInviteUrl(inviteId);
        postSendRequest(url, params, 3118, true, "");
    }

    /**
     * 获取官方团队的配置信息
     */
    public void requestOfficialTeamInfo(String[] additions, String b_id) {
        // Joins additions the same way as requestTeamInfo but always sends b_id and uses the
        // official-team path. Because teamId is concatenated, an unset field gives a path ending
        // in "null". GET with code 3119.
        Map<String, Object> params = new TreeMap<>();
        params.put("b_id", b_id);
        StringBuilder url = new StringBuilder();
        if (additions != null) {
            for (String s : additions) {
                if (!s.equals(additions[additions.length - 1])) {
                    url.append(s).append(",");
                } else {
                    url.append(s);
                }
            }
        }
        params.put("additions", url.toString());
        String url2 = "/api/team/club/team/official/" + teamId;
        getSendRequest(url2, params, 3119, false, "");
    }
}
