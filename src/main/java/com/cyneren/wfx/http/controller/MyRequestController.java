/*
 * Groups the personal-center requests: balances, trade lists and details, passport settings,
 * customer search and deletion, withdrawals, cash accounts, verification, file upload and notices.
 * Most methods are thin wrappers that forward a caller-built map to the inherited GET, POST, PUT,
 * DELETE or upload call, with an endpoint from ServerUrl.MY or ServerUrl.TRADE and a request id.
 * The rest build the map themselves, often pulling shop, passport or supplier ids from
 * PreferenceUtil. Endpoints holding placeholders such as ${p_id} are filled by plain string
 * replacement before sending.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRequestController extends BaseRequestController {

    public MyRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    public MyRequestController(IDataResponse iDataResponse, Context context) {
        super(iDataResponse, context);
    }

    /**
     * Named request ids, consecutive from 4012 to 4035, with no two equal.
     */
    public static final int REQUEST_tmp_product = 4012;

    public static final int REQUEST_S_TRADE_DETAIL = 4013; //订单详情
    public static final int REQUEST_S_TRADE_CANCEL = 4014; //取消订单
    public static final int REQUEST_S_TRADE_REFUND_APPLY = 4015; //申请退款

    public static final int REQUEST_LIST_TRADE = 4016;
    public static final int REQUEST_PASSPORT_SET_PWD = 4017; // 设置密码
    public static final int REQUEST_CHANGE_USER_INFO = 4018; // 修改用户信息
    public static final int REQUEST_IMAGE_SAVE = 4019;
    public static final int REQUEST_SETTING_GET = 4020;

    public static final int REQUEST_SETTING_SAVE = 4021;
    public static final int REQUEST_CUSTOMER_TRADE = 4022;
    public static final int REQUEST_CUSTOMER_SEARCH = 4023; // 搜索客户
    public static final int REQUEST_SUPPLIER_INFO_QRCODE = 4024; // 二维码
    public static final int REQUEST_FEEDBACK_ADD = 4025; // 意见反馈
    public static final int REQUEST_LOGISTCS_PATH = 4026;
    public static final int S_TRADE_FULLFILL = 4027; //订单完成

    public static final int REQUEST_MY_TEAM_APPLIED = 4028; //我接受的申请
    public static final int REQUEST_MY_TEAM_REQUEST = 4029; //我发过的申请
    public static final int REQUEST_MY_RELAY = 4030; //我入驻的社群
    public static final int REQUEST_MY_TEAM_SEARCH = 4031;
    public static final int REQUEST_MY_TEAMS = 4032; //我的社群

    public static final int REQUEST_MY_CUSTOMER_SEARCH = 4033; //我的客户搜索
    public static final int REQUEST_MY_MINE_MAIN_TODAY_ANALYSICS = 4034; //"我"--今日销售统计

    public static final int REQUEST_DELETE_CUSTOMER = 4035; //删除客户

    public void requestNetDate_passport(Map<String, Object> params, String get) {
        // The get argument replaces every ${p_id} in the URL, and String.replace throws
        // NullPointerException if it is null; this call shows no dialog.
        getSendRequest(ServerUrl.MY.PASSPORT.replace("${p_id}", get), params, 4010, false, "");
    }

    public void requestNetDate_amount(Map<String, Object> params) {
        // Along with privacy_upload_img, one of the two calls here that pass non-empty dialog
        // text.
        postSendRequest(ServerUrl.MY.AMOUNT, params, 4000, true, "正在获取详情");
    }

    public void requestNetDate_listshoptrade(Map<String, Object> params, boolean isShowDialog) {
        // Defaults the request id to 4005; the three-argument form lets callers pick another id
        // for the same endpoint.
        requestNetDate_listshoptrade(params, isShowDialog, 4005);
    }

    public void requestNetDate_listshoptrade(Map<String, Object> params, boolean isShowDialog, int request_id) {
        getSendRequest(ServerUrl.MY.LIST_SHOP_TRADE_V1, params, request_id, isShowDialog, "");
    }

    public void requestNetDate_listshoptradeV1(Map<String, Object> params, boolean isShowDialog, int request_id) {
        getSendRequest(ServerUrl.MY.LIST_SHOP_TRADE_V1, params, request_id, isShowDialog, "");
    }

    public void requestNetDate_account_list(Map<String, Object> params, boolean isShowDialog) {
        postSendRequest(ServerUrl.MY.account_list, params, 4007, isShowDialog, "");
    }

    public void requestNetDate_unaccount_list(Map<String, Object> params, boolean isShowDialog) {
        postSendRequest(ServerUrl.MY.unaccount_list, params, REQUEST_tmp_product, isShowDialog, "");
    }


    public void requestNetDate_listcommend(Map<String, Object> params) {
        getSendRequest(ServerUrl.MY.LIST_COMMEND, params, 4008, true, "");
    }

    public void requestTradeDetail(String tid) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("tid", tid);
        // extra_fields is a fastjson JSONArray holding the single entry "trade", stored as the
        // array object rather than as a string.
        JSONArray array = new JSONArray();
        array.add("trade");
        params.put("extra_fields", array);
        getSendRequest(ServerUrl.TRADE.TRADE_DETAIL, params, 7200, true, "");
    }

    /**
     * 设置密码
     */
    public void requestNetDate_passport_set_pwd(Map<String, Object> params) {
        postSendRequest(ServerUrl.MY.passport_set_pwd, params, REQUEST_PASSPORT_SET_PWD, true, "");
    }

    /**
     * 修改用户信息
     */
    public void requestNetDate_passport_change_user_info(Map<String, Object> params, String p_id) {
        // A PUT to the passport URL with ${p_id} replaced; a null p_id throws NullPointerException
        // here.
        putSendRequest(ServerUrl.MY.passport_p_id.replace("${p_id}", p_id), params, REQUEST_CHANGE_USER_INFO, true, "");
    }

    public void putUserAvatar(String filed) {
        try {
            // The stored passport id is used both in the URL and as the passport_id parameter;
            // only JSONException is caught, so a NullPointerException from a null id propagates to
            // the caller.
            String p_id = PreferenceUtil.getInstance().getPassport_id();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("avatar", filed);
            Map<String, Object> params = new TreeMap<String, Object>();
            params.put("passport_id", p_id);
            params.put("data", jsonObject.toString());
            requestNetDate_passport_change_user_info(params, p_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息通知设置获取
     */
    public void requestNetDate_setting_get(Map<String, Object> params) {
        getSendRequest(ServerUrl.MY.notify_setting_get, params, REQUEST_SETTING_GET, true, "");
    }

    /**
     * 消息通知设置
     */
    public void requestNetDate_setting_save(Map<String, Object> params) {
        postSendRequest(ServerUrl.MY.notify_setting_save, params, REQUEST_SETTING_SAVE, true, "");
    }

    public void requestNetDate_customer_trade_listV1(Map<String, Object> params) {
        getSendRequest(ServerUrl.MY.customer_trade_V1, params, REQUEST_CUSTOMER_TRADE, false, "");
    }


    public void requestNetDate_feedback_add(Map<String, Object> params) {
        postSendRequest(ServerUrl.MY.feedback_add, params, REQUEST_FEEDBACK_ADD, true, "");
    }

    public void requestNetDate_myrelay(Map<String, Object> params) {
        // Shared by request_myrelay below and run without a dialog.
        getSendRequest(ServerUrl.MY.my_relay, params, REQUEST_MY_RELAY, false, "");
    }

    public void request_myrelay(String pageStr) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("owner_type", "bshop");
        params.put("owner_id", PreferenceUtil.getInstance().getShopId());
        // limit is the string "10" and offset is pageStr as given, so the caller supplies an
        // offset rather than a page number: "20" asks for the third page.
        params.put("limit", "10");
        params.put("offset", pageStr);

        requestNetDate_myrelay(params);
    }

    public void requestNetData_myteamsearch(Map<String, Object> params) {
        getSendRequest(ServerUrl.MY.my_team_search, params, REQUEST_MY_TEAM_SEARCH, true, "");
    }

    public void requestNetData_mycustomersearch(Map<String,Object> params,String supplier_id) {
        // ${shop_id} in the search path takes supplier_id.
        getSendRequest(ServerUrl.MY.my_custom_search.replace("${shop_id}",supplier_id), params, REQUEST_MY_CUSTOMER_SEARCH, true, "");
    }

    public void requestNetDate_delete_customer(Map<String,Object> params,String supplier_id,String customer_id) {
        // Fills ${shop_id} and then ${customer_id}; a null for either throws NullPointerException
        // before any request is made.
        deleteSendRequest(ServerUrl.MY.DELETE_CUSTOMER.replace("${shop_id}",supplier_id).replace("${customer_id}",customer_id),params, REQUEST_DELETE_CUSTOMER, true, "");
    }

    //提现列表请求
    public void sendRequestCapitalwithdraw_list(String thirdpart_id, String shop_id, String action, int pageSize, int pager, boolean isDialogShow) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("thirdpart_id", thirdpart_id);
        // account_type is fixed to "shop", and results are ordered by create_time descending.
        params.put("account_type", "shop");
        params.put("start", shop_id);
        params.put("end", action);
        params.put("order", "create_time desc");
        params.put("limit", pageSize);
        // limit and page are sent as Integers, unlike request_myrelay, which sends strings.
        params.put("page", pager);

        postSendRequest(ServerUrl.MY.Capitalwithdraw_List, params, 8001, isDialogShow, "");
    }


    //获取用户认证信息
    public void send_shop_auth_info(String shop_id) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("shop_id", shop_id);
        postSendRequest(ServerUrl.MY.shop_auth_info, params, 8002, true, "");

    }

    /**
     * 申请认证
     */
    public void send_shop_apply_auth(String supplier_id, String contact_name, String id_card_num, String file1, String file2) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("shop_id", supplier_id);
        JSONObject data = new JSONObject();
        try {
            data.put("contact_name", contact_name);
            data.put("id_card_num", id_card_num);
            data.put("id_card_front", file1);
            data.put("id_card_back", file2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The data entry is the JSONObject itself, and its four fields are set only if no
        // JSONException occurs.
        params.put("data", data);
        postSendRequest(ServerUrl.MY.shop_apply_auth, params, 8003, true, "");
    }

    /**
     * 创建银行卡
     */
    public void send_create_cash_account(String member_shop_id, String bshop, String bank_card, String name, String cash_account_num) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("thirdpart_id", member_shop_id);
        // account_type and cash_account_type take whatever the caller passes in bshop and
        // bank_card; this method adds no fixed values.
        params.put("account_type", bshop);
        params.put("cash_account_type", bank_card);
        params.put("cash_account_name", name);
        params.put("cash_account_num", cash_account_num);
        // The withdrawal call below posts the same account fields plus amount, under request id
        // 8005.
        postSendRequest(ServerUrl.MY.create_cash_account, params, 8004, true, "");
    }

    /**
     * 提现接口
     */
    public void send_capitalwithdraw_create(String member_shop_id, String bshop, double inputMoneyEdittext, String bank_card, String name, String bankCardNum) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("thirdpart_id", member_shop_id);
        params.put("account_type", bshop);
        params.put("cash_account_type", bank_card);
        params.put("cash_account_name", name);
        params.put("cash_account_num", bankCardNum);
        // amount is stored as a Double, autoboxed from the input.
        params.put("amount", inputMoneyEdittext);
        postSendRequest(ServerUrl.MY.capitalwithdraw_create, params, 8005, true, "");
    }

    public void privacy_upload_img(String supplier_id, String path) {
        // A HashMap is used here rather than a TreeMap, so parameter order follows hashing.
        Map<String, Object> params = new HashMap<>();
        params.put("shop_id", supplier_id);
        params.put("type", "auth");

        // The client id and secret come from the header returned by JalvaDorConstant.getMode() and
        // travel as form fields.
        JalvaDorConstant.SECRET_HEADER secret_header = JalvaDorConstant.getMode();
        params.put("client_id", secret_header.getClient_id());
        params.put("client_secret", secret_header.getClient_secret());

        // The name argument is the current time in milliseconds as a string, so two uploads in the
        // same millisecond get the same value.
        uploadFile(ServerUrl.MY.privacy_upload_img, params, path, String.valueOf(System.currentTimeMillis()), 9007, true, "上传中，请稍后...");
    }


    public void requestNetDate_trade_fulfillV1(Map<String, Object> params, String tradeId) {
        postSendRequest(ServerUrl.MY.S_TRADE_FULLFILL_V1, params, S_TRADE_FULLFILL, true, "");
    }
    /**（"我"界面上的公告信息）
     */
    public void requestEnterpriseTopList() {
        // All three ids are read from PreferenceUtil at call time, so the method takes no
        // arguments; it runs without a dialog under request id 3110.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        params.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        params.put("supplier_id", PreferenceUtil.getInstance().getSupplierId());
        getSendRequest("/api/team_posts/club/team_posts/notice", params, 3110, false, "");
    }
}
