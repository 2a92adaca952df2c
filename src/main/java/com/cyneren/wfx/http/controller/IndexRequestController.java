/*
 * Sends the calls whose URLs come from ServerUrl.INDEX, plus one literal search path. Most methods
 * take the parameter map from the caller and only choose a URL, a verb and one of the public
 * request codes declared here. Ids are substituted into placeholders in the templates.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;

public class IndexRequestController extends BaseRequestController {
    public IndexRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    public IndexRequestController(IDataResponse iDataResponse, Context context) {
        super(iDataResponse, context);
    }

    /**
     * Public request codes passed by the methods below; 5001 is also the literal code
     * AdsRequestController posts with.
     */
    public static final int REQUEST_team_posts_list = 5000;
    public static final int REQUEST_team_posts_like = 5001;
    public static final int REQUEST_team_posts_detail = 5002;
    public static final int REQUEST_team_posts_detail_comment = 5003;
    public static final int REQUEST_team_posts_add = 5004;
    public static final int REQUEST_team_invite = 5005;
    public static final int REQUEST_team_click = 5006;
    public static final int REQUEST_team_posts_unlike = 5007;
    public static final int REQUEST_team_posts_detail_comment_click_delete = 5008;
    public static final int REQUEST_team_serv_forwards = 5009;
    public static final int REQUEST_gobal_search = 5010;

    /**
     * 加载首页list数据
     */
    public void requestNetData_list(Map<String, Object> Request_params, boolean isfirstreoad) {
        // The caller's isfirstreoad is forwarded as the boolean, while the other GETs with an id
        // fix it.
        getSendRequest(ServerUrl.INDEX.team_posts_list, Request_params, REQUEST_team_posts_list, isfirstreoad, "");
    }

    /**
     * 点赞
     */
    public void requestNetData_like(Map<String, Object> Request_params, String id) {
        // Like and unlike differ only in template and code; a null id throws from String.replace
        // before sending.
        getSendRequest(ServerUrl.INDEX.team_posts_like.replace("${id}", id), Request_params, REQUEST_team_posts_like, false, "");
    }

    /**
     * 取消点赞
     */
    public void requestNetData_unlike(Map<String, Object> Request_params, String id) {
        getSendRequest(ServerUrl.INDEX.team_posts_unlike.replace("${id}", id), Request_params, REQUEST_team_posts_unlike, false, "");
    }


    /**
     * 获取详情
     */
    public void requestNetData_detail(Map<String, Object> Request_params, String id) {
        // This template is filled at {id}, without the $ that the other templates here use.
        getSendRequest(ServerUrl.INDEX.team_posts_detail.replace("{id}", id), Request_params, REQUEST_team_posts_detail, true, "");
    }


    /**
     * 获取详情的评论
     */
    public void requestNetData_detailcomment(Map<String, Object> Request_params) {
        // Adds unwanted_supplier_id to the caller's own map, so the entry stays there after the
        // call, and the map must be mutable.
        Request_params.put("unwanted_supplier_id", true);
        postSendRequest(ServerUrl.INDEX.team_posts_detail_comment, Request_params, REQUEST_team_posts_detail_comment, true, "");
    }

    /**
     * 文章新增
     */
    public void requestNetData_add(Map<String, Object> Request_params) {
        Request_params.put("unwanted_supplier_id", true);
        postSendRequest(ServerUrl.INDEX.team_posts_add, Request_params, REQUEST_team_posts_add, true, "");
    }

    /**
     * 推荐计数,点击量
     */
    public void requestNetData_click(Map<String, Object> Request_params, String id, String action) {
        // Both ${id} and ${action} are filled, so id "9" and action "view" turn a template ending
        // in /${id}/${action} into one ending in /9/view. If either value is null, String.replace
        // throws.
        getSendRequest(ServerUrl.INDEX.team_recommend_click.replace("${id}", id).replace("${action}", action), Request_params, REQUEST_team_click, false, "");
    }

    /**
     * 删除评论
     */
    public void requestNetData_comment_click_delete(Map<String, Object> Request_params, String id) {
        getSendRequest(ServerUrl.INDEX.team_posts_detail_comment_click.replace("${id}", id), Request_params, REQUEST_team_posts_detail_comment_click_delete, false, "");
    }

    /**
     * 微服务转发
     */
    public void requestNetData_serv_forwards(Map<String, Object> Request_params) {
        // Posts the caller's map unchanged, with no unwanted_supplier_id added.
        postSendRequest(ServerUrl.INDEX.serv_forwards, Request_params, REQUEST_team_serv_forwards, true, "");
    }

    /**
     * 全局搜索
     */
    public void requestNetData_global_search(Map<String, Object> Request_params) {
        // The only call here with a literal path instead of a ServerUrl.INDEX field.
        getSendRequest("/api/serv/serv/global/search", Request_params, REQUEST_gobal_search, true, "");
    }
}
