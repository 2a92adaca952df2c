package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgRequestController extends BaseRequestController {
    /**
     * One shared instance is kept statically, so later callers reuse the listener given on the
     * first call.
     */
    private static MsgRequestController mRequestController;
    private static BaseActivity mActivity;

    public MsgRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    /**
     * The listener is fixed by whichever call creates the instance; later listeners are ignored,
     * and only the activity is replaced each time.
     */
    public static MsgRequestController getInstalce(BaseActivity activity, IDataResponse listener) {
        if (mRequestController == null) {
            mRequestController = new MsgRequestController(listener);
        }
        mRequestController.mActivity = activity;
        return mRequestController;
    }

    /**
     * 公告列表
     *
     * @param type            list的类型
     * @param last_created_at 最后一条记录的 created_at
     */
    public void GetNoticeList(String type, int limit, int offset, String item, boolean isShowDialog, long last_created_at) {
        // The offset argument is sent as "page", not as an offset.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("type", type);
        params.put("limit", limit);
        params.put("page", offset);
        params.put("sid", item);
        params.put("last_created_at", last_created_at);
        getSendRequest(ServerUrl.MSG.notice_lists, params, 7001, isShowDialog, "加载中...");
    }

    /**
     * 公告 详情
     *
     * @param type 公告的类型
     * @param id   公告的id
     */
    public void GetNoticeInfo(String type, String id) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("type", type);
        params.put("id", id);
        getSendRequest(ServerUrl.MSG.notice_info, params, 7002, true, "加载中...");
    }

    /**
     * 系统通知
     *
     * @param direction  根据上拉或下拉 设置上下加载的参数
     */
    public void GetSysList(String shop_id, long created_at, int limit, int offset, int status, String direction, boolean isShowDialog) {
        // direction "upper" sets the created_at bound as upper, and any other value sets it as
        // lower. A null direction throws NullPointerException before anything is sent.
        Map<String, Object> params = new TreeMap<String, Object>();
        JSONObject jsonObject = new JSONObject();
        JSONArray intervals = new JSONArray();
        JSONArray sorts = new JSONArray();
        // The leading minus sorts by created_at, newest first.
        sorts.put("-created_at");
        try {
            if (direction.equals("upper"))
                jsonObject.put("upper", created_at);
            else
                jsonObject.put("lower", created_at);
            jsonObject.put("item", "created_at");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intervals.put(jsonObject);
        params.put("intervals", intervals.toString());
        // The sorts array is put as a JSONArray object, while intervals and filter are converted
        // to strings first.
        params.put("sorts", sorts);
        JSONObject filter = new JSONObject();
        try {
            filter.put("shop_id", shop_id);
            // is_read is sent only when status is 0; any other status sends no read filter, so all
            // messages are returned.
            if (status == 0)
                filter.put("is_read", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("filter", filter.toString());
        params.put("limit", limit);
        params.put("offset", offset);
        getSendRequest(ServerUrl.MSG.sys_lists, params, 7003, isShowDialog, "加载中...");
    }

    public void GetNoticeUnread(String item, String type, final boolean isShowDialog) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("type", type);
        params.put("sid", item);
        getSendRequest(ServerUrl.MSG.notice_unread, params, 7004, isShowDialog, "加载中...");
    }

    /**
     * 系统信息读取
     */
    public void sys_lists_read(String shop_id) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("shop_id", shop_id);
        postSendRequest(ServerUrl.MSG.sys_lists_read, params, 9004, true, "加载中...");
    }

}
