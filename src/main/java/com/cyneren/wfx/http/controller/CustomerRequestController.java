/*
 * Wraps the customer and address endpoints. Each public method fills a sorted parameter map, picks
 * a URL template from ServerUrl.CUSTOMER and fills its ${...} placeholders from the ids, then
 * hands both to the inherited get, post, put or delete sender with a numeric code. Shop-scoped
 * calls resolve their templates through getRequestUrl, which skips empty ids, while
 * passport-scoped calls use String.replace directly. Object payloads go through fastjson, either
 * as a JSON string or as a converted object, and a few bodies are assembled by hand with org.json
 * or fastjson JSONObject. The class declares no fields of its own.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.OrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.HttpAddressBean;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.bean.member.HttpMemberBean;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.http.ServerUrl;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerRequestController extends BaseRequestController {


    public CustomerRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * Takes the context first, although the base constructor it forwards to takes the response
     * first.
     */
    public CustomerRequestController(Context context, IDataResponse dataResponse) {
        super(dataResponse, context);
    }

    /**
     * 创建商家客户信息
     *
     * @param shopId         商家id
     * @param httpMemberBean 客户信息
     */
    public void sendReqeustCreateCustomer(String shopId, HttpMemberBean httpMemberBean) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        // The whole member bean is serialized with fastjson to a string under data, so fields
        // fastjson skips, such as nulls by default, do not appear.
        Request_params.put("data", JSON.toJSONString(httpMemberBean));
        super.postSendRequest(getShopCustomerUrl(shopId), Request_params,
                2004, true, "");
    }

    /**
     * Sends the raw address text to the match endpoint as a GET with code 2137 and the boolean
     * flag false.
     */
    public void APIParseAddress(String address) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("address", address);
        super.getSendRequest("/api/manager/address/match", Request_params, 2137, false, "");
    }

    /**
     * 获取商家客户列表
     *
     * @param shopId 商家id
     * @param limit  显示页码
     * @param order  排序方式
     */
    public void sendRequestGetCustomers(String shopId, LimitBean limit, OrderBean order, boolean full, long last_updated_at) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();

        Request_params.put("shop_id", shopId);
        // limit is converted by JSON.toJSON into a fastjson object rather than a string, while
        // order_by below is sent as a string.
        Request_params.put("limit", JSON.toJSON(limit));
        Request_params.put("has_address", 0);
        // has_address is fixed at 0, and extras is the literal JSON array text ["address_count"].
        Request_params.put("extras", "[\"address_count\"]");

        if (order != null) {
            Request_params.put("order_by", JSON.toJSONString(order));
        }
        // full selects pull_way "full" and otherwise "incr"; last_updated_at is sent either way.
        Request_params.put("pull_way", full ? "full" : "incr");
        Request_params.put("last_updated_at", last_updated_at);
        // Only ${shop_id} is filled in the list URL, because the null customer and address ids
        // make getRequestUrl leave any other placeholders untouched.
        postSendRequest(getRequestUrl(ServerUrl.CUSTOMER.LIST_SHOP_CUSTOMER, shopId, null, null), Request_params, 2005,
                false, "");
    }


    /**
     * 创建客户地址信息
     *
     * @param shopId    商家id
     * @param addressId 客户id
     * @param address   地址信息
     */
    public void sendRequestCreateCustomerAddress(String shopId, String addressId, HttpAddressBean address) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("shop_id", shopId);
        Request_params.put("customer_id", addressId);
        // The parameter named addressId is sent as customer_id and fills ${customer_id} in the
        // URL.
        Request_params.put("data", JSON.toJSON(address));
        postSendRequest(getCustomerUrl(shopId, addressId), Request_params, 2006, true,
                "");
    }

    /**
     * 修改客户地址
     *
     * @param shop_id           商家id
     * @param customer_id       客户id
     * @param customer_addr_id  地址id
     */
    public void sendRequestUpdateAddress(String shop_id, String customer_id, String customer_addr_id, HttpAddressBean address) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("shop_id", shop_id);
        Request_params.put("customer_id", customer_id);
        Request_params.put("addr_id", customer_addr_id);
        Request_params.put("data", JSON.toJSON(address));
        // Update, shop default and shop delete all build their URL from the same DELETE_ADDRESS
        // template with shop, customer and address ids. They differ only in verb (put, post,
        // delete) and code (2106, 2107, 2105).
        super.putSendRequest(getRequestUrl(ServerUrl.CUSTOMER.DELETE_ADDRESS, shop_id, customer_id, customer_addr_id), Request_params, 2106,
                true, "");
    }

    /**
     * 商家设置默认地址
     *
     * @param shop_id           商家id
     * @param customer_id       客户id
     * @param customer_addr_id  默认地址id
     */
    public void setShopDefaultAddress(String shop_id, String customer_id, String customer_addr_id) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("shop_id", shop_id);
        Request_params.put("customer_id", customer_id);
        Request_params.put("addr_id", customer_addr_id);
        super.postSendRequest(getRequestUrl(ServerUrl.CUSTOMER.DELETE_ADDRESS, shop_id, customer_id, customer_addr_id), Request_params, 2107,
                true, "");
    }


    /**
     * 客户设置默认地址
     *
     * @param p_id           用户passport id
     * @param customer_addr_id  默认地址id
     */
    public void setCustomerDefaultAddress(String p_id, String customer_addr_id) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("passport_id", p_id);
        Request_params.put("addr_id", customer_addr_id);
        // The URL comes from getPassportAddresUrl, which fills ${p_id} and ${addr_id}.
        super.postSendRequest(getPassportAddresUrl(p_id,customer_addr_id), Request_params, 2108,
                true, "");
    }

    /**
     * Unlike getRequestUrl, this replaces unconditionally. A null passport_id or addr_id makes
     * String.replace throw NullPointerException, and an empty one simply deletes its placeholder.
     */
    private String getPassportAddresUrl(String passport_id,String addr_id){
        String url = ServerUrl.CUSTOMER.POST_ADDRESS_DEFAULT;
        url = url.replace("${p_id}", passport_id);
        url = url.replace("${addr_id}", addr_id);
        return url;
    }

    /**
     * 删除商铺地址
     *
     * @param shopId         商家id
     * @param addressId      客户id
     * @param customer_addr_id 客户地址Id
     */
    public void sendRequestDeleteShopAddress(String shopId, String addressId, String customer_addr_id) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("shop_id", shopId);
        Request_params.put("customer_id", addressId);
        Request_params.put("addr_id", customer_addr_id);
        deleteSendRequest(getRequestUrl(ServerUrl.CUSTOMER.DELETE_ADDRESS, shopId, addressId, customer_addr_id), Request_params, 2105,
                true, "");
    }

    /**
     *删除客户地址
     * @param passport_id  用户passport id
     * @param customer_addr_id  客户地址id
     */
    public void sendRequestDeleteCustomerAddress(String passport_id, String customer_addr_id) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("passport_id", passport_id);
        Request_params.put("addr_id", customer_addr_id);
        // Uses the same code 2105 as sendRequestDeleteShopAddress, so both deletes are sent under
        // one code.
        deleteSendRequest(ServerUrl.CUSTOMER.POST_DELETE_SHOP_ADDRESS.replace("${p_id}",passport_id).replace("${addr_id}",customer_addr_id)
                , Request_params, 2105,true, "");
    }

    /**
     * 新增客户的passport地址
     * @param passport_id  用户passport id
     * @param httpAddressBean  地址信息
     */
    public void sendRequestCreatePassportAddress(String passport_id, HttpAddressBean httpAddressBean) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("passport_id", passport_id);
        Request_params.put("data", JSON.toJSON(httpAddressBean));
        // Only ${p_id} is filled here, since no address id is involved in creation.
        postSendRequest(ServerUrl.CUSTOMER.POST_CREATE_SHOP_ADDRESS.replace("${p_id}",passport_id), Request_params, 2110,
                true, "");
    }
    /**
     * 修改客户信息
     *
     * @param shopId     商家id
     * @param customerId 客户id
     *
     */
    public void sendRequestUpdateCustomerInfo(String shopId, String customerId, MemberBean address) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();

        Request_params.put("shop_id", shopId);
        Request_params.put("customer_id", customerId);
        JSONObject requestParams = new JSONObject();

        try {
            // Android's JSONObject drops a key whose value is null, so any null field below is
            // left out of the body rather than sent as null.
            requestParams.put("truename", address.getTruename());
            requestParams.put("nickname", address.getNickname());
            requestParams.put("mobile", address.getMobile());
            requestParams.put("passport_id", address.getPassport_id());
            //请求参数是字符串，传入的是json对象
            if (address.getNote() != null) {
                requestParams.put("note", address.getNote());
            }
            Request_params.put("data", requestParams.toString());

            // The put is inside the try, so a null address throws NullPointerException, which the
            // broad catch takes, and nothing is sent. This is also the only call in the class
            // given a non-empty message string.
            putSendRequest(getCustomerDetail(shopId, customerId), Request_params, 2116,
                    true, "正在加载中");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 修改passport地址信息
     *
     * @param passport_id    用户id
     * @param httpAddressBean 地址详细信息
     */
    public void sendRequestUpdatePassportAddress(String passport_id, String addr_id, HttpAddressBean httpAddressBean) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("passport_id", passport_id);
        Request_params.put("data", JSON.toJSON(httpAddressBean));
        Request_params.put("addr_id", addr_id);

        // addr_id is sent both in the map and in the URL, as passport_id is.
        putSendRequest(ServerUrl.CUSTOMER.POST_UPDATE_PASSPORT_ADDRESS.replace("${p_id}",passport_id).replace("${addr_id}",addr_id), Request_params, 2111,
                true, "");
    }

    /**
     * 获取商家客户的详细信息
     *
     * @param shopId     商家id
     * @param customerId 客户id
     */
    public void sendGetRequestGetDetail(String shopId, String customerId) {
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("shop_id", shopId);
        Request_params.put("customer_id", customerId);
        // The detail fetch reuses getCustomerDetail, the same URL that
        // sendRequestUpdateCustomerInfo puts to.
        getSendRequest(getCustomerDetail(shopId, customerId), Request_params, 2007,
                true, "");
    }

    /**
     * Fills the ${shop_id}, ${customer_id} and ${addr_id} placeholders in turn. Any id that is
     * null or empty is skipped, so its placeholder stays in the string, and a null or empty
     * template is returned as is. For a template "/s/${shop_id}/c/${customer_id}" with shopId "7"
     * and customerId null, the result is "/s/7/c/${customer_id}".
     */
    private String getRequestUrl(String rawString, String shopId, String customerId, String addrId) {
        if (TextUtils.isEmpty(rawString))
            return rawString;
        if (!TextUtils.isEmpty(shopId))
            rawString = rawString.replace("${shop_id}", shopId);
        if (!TextUtils.isEmpty(customerId))
            rawString = rawString.replace("${customer_id}", customerId);
        if (!TextUtils.isEmpty(addrId))
            rawString = rawString.replace("${addr_id}", addrId);
        return rawString;
    }

    /**
     * 创建地址路由
     */
    private String getCustomerUrl(String shopId, String customerId) {
        return getRequestUrl(ServerUrl.CUSTOMER.CREATE_ADDRESS, shopId, customerId, null);
    }

    private String getCustomerDetail(String shopId, String customerId) {
        return getRequestUrl(ServerUrl.CUSTOMER.GET_ADDRESS_DETAIl, shopId, customerId, null);
    }

    /**
     * 获取商家客户url
     *
     * @param shopId 商家id
     * @return 路由
     */
    private String getShopCustomerUrl(String shopId) {
        return getRequestUrl(ServerUrl.CUSTOMER.SHOP_CUSTOMER, shopId, null, null);
    }


    /**
     * 获取passport地址列表
     * @param p_id
     */
    public void getAddressList(String p_id){
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        // p_id fills ${p_id}; a null p_id makes String.replace throw NullPointerException before
        // anything is sent.
        Request_params.put("p_id", p_id);
        getSendRequest(ServerUrl.CUSTOMER.GET_ADDRESS_List.replace("${p_id}",p_id), Request_params, 2100,
                true, "");
    }

    /**
     * s_trade详情
     * @param s_id
     */
    public void getS_tradeDetail(String s_id){
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        // s_id is sent under the key t_id and fills ${t_id} in GET_S_trade, so this method and
        // getTradeDetail differ only in template and code (2101 vs 2102).
        Request_params.put("t_id", s_id);
        getSendRequest(ServerUrl.CUSTOMER.GET_S_trade.replace("${t_id}",s_id), Request_params, 2101,
                true, "");
    }

    /**
     * t_id详情
     * @param t_id
     */
    public void getTradeDetail(String t_id){
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        Request_params.put("t_id", t_id);
        getSendRequest(ServerUrl.CUSTOMER.GET_trade.replace("${t_id}",t_id), Request_params, 2102,
                true, "");
    }

    /**
     * 预下单
     * @param trade_id
     * @param address_arrEntity
     */
    public void getTradeDetailShip(String trade_id,Address_arrEntity address_arrEntity){
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        // fastjson's JSONObject put throws no checked exception, so no try is needed here, unlike
        // getTradeDetail_sheep, which builds the same shape with org.json.
        com.alibaba.fastjson.JSONObject requestParams = new com.alibaba.fastjson.JSONObject();
         requestParams.put("trade_id", trade_id);
        com.alibaba.fastjson.JSONObject address = new com.alibaba.fastjson.JSONObject();
        // Reads the province and zip_code_path fields directly, so a null address_arrEntity throws
        // here and is not caught.
        address.put("province",address_arrEntity.province);
        address.put("zip_code_path",address_arrEntity.zip_code_path);
        requestParams.put("address",address);
        // The nested object is sent as one JSON string under data, with trade_id and an address
        // object holding province and zip_code_path; key order is not fixed.
        Request_params.put("data", requestParams.toString());
        getSendRequest(ServerUrl.CUSTOMER.GET_TRADE_SHIP, Request_params, 2103,
                true, "");
    }


    /**
     * 预下单羊毛
     * @param trade_id
     * @param address_arrEntity
     * @param products
     */
    public void getTradeDetail_sheep(String trade_id,Address_arrEntity address_arrEntity, List<TradeItemArr> products){
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        // Each put is wrapped in its own try, so a failure in one step still lets the later steps
        // and the request run.
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("trade_id", trade_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject address = new JSONObject();

        try {
            // Uses getters here, where getTradeDetailShip reads the same fields directly.
            address.put("province",address_arrEntity.getProvince());
            address.put("zip_code_path",address_arrEntity.getZip_code_path());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            requestParams.put("address",address);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray product_arrs = new JSONArray();

        // An empty list gives "product_arr":[], and a null list throws NullPointerException before
        // any request is sent. Two items give two objects, each with quantity and product_id, in
        // list order.
        for (TradeItemArr arr: products) {
            JSONObject objs = new JSONObject();
            try {
                objs.put("quantity",arr.quantity);
                objs.put("product_id",arr.product_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            product_arrs.put(objs);
        }

        try {
            requestParams.put("product_arr",product_arrs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a GET with code 2104, with the whole body flattened to one string under data.
        Request_params.put("data", requestParams.toString());
        getSendRequest(ServerUrl.CUSTOMER.GET_trade_sheep, Request_params, 2104,
                true, "");
    }

}
