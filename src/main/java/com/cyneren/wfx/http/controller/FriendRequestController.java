/*
 * Wraps the friend-relation endpoints: listing friends and pending applications, reading a
 * relation, and applying, approving, refusing or breaking. Each method fills a HashMap and passes
 * it, with a ServerUrl.FRIEND path or, for the friend list, a literal path, to the inherited get
 * or post sender under its own code. Apply ids are substituted into ${apply_id} and also sent as
 * apply_id. Breaking a relation is one method taking an option string, which two wrappers fix to
 * single or double.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.SortBean;
import com.cyneren.wfx.bean.friend.HttpApplyReasonBean;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FriendRequestController extends BaseRequestController {
    public FriendRequestController(IDataResponse iDataResponse, Context context) {
        super(iDataResponse, context);
    }

    public FriendRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    /**
     * 获取我的好友列表
     * @param b_id  当前用户的Id
     * @param limit
     * @param sort
     * @param extras
     */
    public void getMyFriends(String b_id, LimitBean limit, SortBean sort, String extras, boolean full, long last_updated_at, boolean show){
        // A HashMap, unlike the TreeMap in several other controllers, gives no key order.
        Map<String, Object> Request_params = new HashMap<String, Object>();
        Request_params.put("b_id",b_id);
        // full picks "full" and otherwise "incr"; last_updated_at is sent either way, and the
        // caller's show value is forwarded as the boolean.
        Request_params.put("pull_way",full?"full":"incr");
        Request_params.put("last_updated_at",last_updated_at);
        if(limit != null){
            // limit goes in as a fastjson object from JSON.toJSON, while getMyFriendApplyList
            // sends limit as a string; a null limit or sort is simply left out.
            Request_params.put("limit",JSON.toJSON(limit));
        }
        Request_params.put("extras",extras);
        if (sort != null){
            Request_params.put("order_by",JSON.toJSONString(sort));
        }
        getSendRequest("/api/m-relation/club/member-relation/my-friend", Request_params, 2126,
                show, "");
    }



    /**
     * 获取他人申请好友列表
     * @param to_b_id
     * @param limit
     * @param sort
     */
    public void getMyFriendApplyList(String to_b_id, LimitBean limit, SortBean sort){
        Map<String, Object> Request_params = new HashMap<String, Object>();
        Request_params.put("to_b_id",to_b_id);
        // extras is fixed to from_userinfo here, while getMyFriends takes it from the caller.
        Request_params.put("extras", "from_userinfo");
        if(limit != null){
            Request_params.put("limit",JSON.toJSONString(limit));
        }
        if (sort != null){
            Request_params.put("order_by",JSON.toJSONString(sort));
        }
        // Uses the same APPLY_FRIEND path that applyFriends posts to, read here with a GET under
        // code 7003.
        getSendRequest(ServerUrl.FRIEND.APPLY_FRIEND, Request_params, 7003,
                true, "");
    }

    /**
     * 获取关系详情
     * @param from_b_id
     * @param to_b_id
     */
    public void getFriendInfo(String from_b_id, String to_b_id){
        // Defaults isDialogShow to true.
        getFriendInfo(from_b_id, to_b_id, true);
    }
    public void getFriendInfo(String from_b_id, String to_b_id, boolean isDialogShow){
        Map<String, Object> Request_params = new HashMap<String, Object>();
        Request_params.put("from_b_id",from_b_id);
        Request_params.put("to_b_id",to_b_id);
        getSendRequest(ServerUrl.FRIEND.GET_FRIEND_INFO, Request_params, 2128,
                isDialogShow, "");
    }

    /**
     * 申请添加好友
     * @param applyBean
     */
    public void applyFriends(HttpApplyReasonBean applyBean){
        Map<String, Object> Request_params = new HashMap<String, Object>();
        Request_params.put("data", JSON.toJSONString(applyBean));
        postSendRequest(ServerUrl.FRIEND.APPLY_FRIEND, Request_params, 2123,
                true, "");
    }

    /**
     * 拒绝好友申请
     * @param applyId
     */
    public void refuseRelation(String applyId){
        Map<String, Object> Request_params = new HashMap<String, Object>();
        Request_params.put("apply_id", applyId);
        // applyId both fills ${apply_id} in the path and goes in the body; a null id makes
        // String.replace throw before sending.
        postSendRequest(ServerUrl.FRIEND.REFUSE_RELATION.replace("${apply_id}", applyId), Request_params, 2125,
                true, "");
    }


    /**
     * 解除好友关系
     * @param from_b_id
     * @param option
     * @param to_b_id
     */
    public void breakFriend(String from_b_id, String option, String to_b_id){
        Map<String, Object> Request_params = new HashMap<String, Object>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from_b_id",from_b_id);
            jsonObject.put("option", option);
            jsonObject.put("to_b_id",to_b_id);
            // The JSONObject itself goes under data rather than its string form. If a put throws,
            // the post still runs without a data entry.
            Request_params.put("data", jsonObject);
        } catch (Exception e){
            e.printStackTrace();
        }
        postSendRequest(ServerUrl.FRIEND.BREAK_RELATION, Request_params, 2130,
                true, "");
    }
    /**
     * Fixes option to "single"; DoublebreakFriend below passes "double".
     */
    public void SinglebreakFriend(String from_b_id, String to_b_id){
        breakFriend(from_b_id, "single", to_b_id);
    }
    public void DoublebreakFriend(String from_b_id, String to_b_id){
        breakFriend(from_b_id, "double", to_b_id);
    }

    /**
     * 通过申请
     * @param applyId
     */
    public void approveFriend(String applyId){
        Map<String, Object> Request_params = new HashMap<String, Object>();
        Request_params.put("apply_id", applyId);
        // Approve and refuse have the same shape and differ only in template and code (2131 vs
        // 2125).
        postSendRequest(ServerUrl.FRIEND.APPROVE_APPLY.replace("${apply_id}", applyId), Request_params, 2131,
                true, "");
    }
}
