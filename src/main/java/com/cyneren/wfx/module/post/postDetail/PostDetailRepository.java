/*
 * Turns each post-detail action into a network request through two request controllers. Both
 * controllers report to the IDataResponse given in the constructor, which is the presenter, so
 * results arrive asynchronously in its onResponseSuccess and onResponseFail. Each request sends
 * the user's passport id and shop id from preferences along with its own fields.
 */
package com.cyneren.wfx.module.post.postDetail;

import android.app.Activity;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailRepository implements PostDetailDataSource {
    private IndexRequestController indexRequestController;
    private MemberInfoRequestController memberInfoRequestController;

    public PostDetailRepository(Activity mActivity, IDataResponse iDataResponse) {
        // Both controllers share one response handler and are bound to the activity as their
        // context.
        indexRequestController = new IndexRequestController(iDataResponse);
        memberInfoRequestController = new MemberInfoRequestController(iDataResponse);
        indexRequestController.setContext(mActivity);
        memberInfoRequestController.setContext(mActivity);
    }

    @Override
    public void getPostDetail(String id) {
        // A TreeMap sends the parameters in key order rather than insertion order.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("id", id);
        params.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        // Passes rm_html_tag as "1" with the detail request.
        params.put("rm_html_tag", "1");
        indexRequestController.requestNetData_detail(params, id);
    }

    @Override
    public void requestNetData_teamRelation(String team_id) {
        // Only the team id and shop id are sent; the result comes back as type 3160 in the
        // presenter.
        memberInfoRequestController.requestMemberTeamRelation(team_id, PreferenceUtil.getInstance().getShopId());
    }

    @Override
    public void requestNetData_unagree(String posts_id) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        params.put("id", posts_id);
        indexRequestController.requestNetData_unlike(params, posts_id);
    }

    @Override
    public void requestNetData_agree(String posts_id) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        params.put("id", posts_id);
        indexRequestController.requestNetData_like(params, posts_id);
    }

    @Override
    public void requestNetData_detailcomment(String post_id, String comment_id, int type, String content) {
        // The comment text is sent as a JSON object serialized into the "data" parameter rather
        // than as its own parameter.
        JSONObject data = new JSONObject();
        try {
            data.put("content", content);
            Map<String, Object> params = new TreeMap<String, Object>();
            params.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
            params.put("b_id", PreferenceUtil.getInstance().getShopId());
            // A comment on the post itself sends posts_id; a reply sends comment_id instead, so
            // each request carries only one of the two.
            if (type == PostDetailPresenter.COMMENT_MAIN) {
                params.put("posts_id", post_id);
            } else {
                params.put("comment_id", comment_id);
            }
            params.put("data", data.toString());
            indexRequestController.requestNetData_detailcomment(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestNetData_comment_click_delete(String id) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        // The comment id goes to the controller as its own argument; the parameter map holds only
        // the user and shop ids.
        indexRequestController.requestNetData_comment_click_delete(params, id);
    }
}
