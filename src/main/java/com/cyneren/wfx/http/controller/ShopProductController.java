/*
 * Builds and sends the requests for a shop's product list, a supplier's details and follow state,
 * a shop's application to a supplier, and adding or removing products in a selection. Each method
 * copies its arguments into a TreeMap of parameters, which keeps the keys in sorted order.
 * Structured parts such as paging, sort order or an application body are nested as JSON text. The
 * method then hands the map, a path from ServerUrl and a numeric request code to the inherited
 * getSendRequest or postSendRequest. Nothing is stored between calls, so the methods can be called
 * in any order.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductController extends BaseRequestController {

    public final static String TEAM_2 = "team";
    public final static String SUPPLIER = "supplier";
    public final static String PRE_STORE = "prestore";
    public final static String PRODUCT_SELECTION = "product_selection";

    public ShopProductController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    public ShopProductController(IDataResponse iDataResponse, Context main) {
        super(iDataResponse, main);
    }

    /**
     * 获取大_b商品列表
     */
    public void getProductList(int offset, String item, String order, String supplierIds,
                               String shopId, String title, String teamId, String fromSource, String[] tagIDS, String[] tpTags, boolean isRef) {

        // Every text filter below is sent only when it is non-empty, while shop_id goes in
        // regardless. The result is a GET with request code 7100, and isRef is passed through
        // together with the loading text.
        Map<String, Object> params = new TreeMap<>();

        // Page size is fixed at 10 and only offset varies, so offset 20 is sent as
        // {"offset":20,"limit":10}.
        JSONObject limit = new JSONObject();
        try {
            limit.put("offset", offset);
            limit.put("limit", 10);

            JSONObject order_by = null;
            // A sort is sent only when item is non-empty. org.json drops a key whose value is
            // null, so item "price" with a null order gives {"item":"price"}.
            if (!TextUtils.isEmpty(item)) {
                order_by = new JSONObject();
                order_by.put("item", item);
                order_by.put("order", order);
            }
            // A null array leaves tag_id_arr out, while an empty one sends "[]". For example,
            // {"3","8"} becomes ["3","8"]. Each id is also printed to standard output.
            if (tagIDS != null) {
                JSONArray array = new JSONArray();
                for (String tagID : tagIDS) {
                    array.put(tagID);
                    System.out.println("tag_id_arr===>" + tagID);
                }
                params.put("tag_id_arr", array.toString());
            }
            // tp_tag_id_arr follows the same null-versus-empty rule as tag_id_arr, without the
            // printing.
            if (tpTags != null) {
                JSONArray array = new JSONArray();
                for (String tpTag : tpTags) {
                    array.put(tpTag);
                }
                params.put("tp_tag_id_arr", array.toString());
            }

            params.put("limit", limit.toString());
            if (order_by != null) {
                params.put("order_by", order_by.toString());
            }
            if (!TextUtils.isEmpty(title)) {
                params.put("title", title);
            }
            if (!TextUtils.isEmpty(supplierIds)) {
                params.put("supplier_id", supplierIds);
            }
            if (!TextUtils.isEmpty(teamId)) {
                params.put("team_id", teamId);
            }
            if (!TextUtils.isEmpty(fromSource)) {
                params.put("fromsource", fromSource);
            }
            // shop_id is added unconditionally, and a TreeMap stores a null value here without
            // complaint.
            params.put("shop_id", shopId);

            getSendRequest(ServerUrl.PLATFORM_PRODUCT_ALL_LIST, params, 7100, isRef, "加载中...");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取大_b商品列表
     */
    public void getProductList1(int offset, String item, String order, String supplierIds,
                                String shopId, String title, String teamId, String fromSource, String[] tagIDS, String[] tpTags, boolean isRef) {

        // Builds exactly the same parameters as the first getProductList; the only difference is
        // that it sends request code 7101 instead of 7100.
        Map<String, Object> params = new TreeMap<>();

        JSONObject limit = new JSONObject();
        try {
            limit.put("offset", offset);
            limit.put("limit", 10);

            JSONObject order_by = null;
            if (!TextUtils.isEmpty(item)) {
                order_by = new JSONObject();
                order_by.put("item", item);
                order_by.put("order", order);
            }
            if (tagIDS != null) {
                JSONArray array = new JSONArray();
                for (String tagID : tagIDS) {
                    array.put(tagID);
                    System.out.println("tag_id_arr===>" + tagID);
                }
                params.put("tag_id_arr", array.toString());
            }
            if (tpTags != null) {
                JSONArray array = new JSONArray();
                for (String tpTag : tpTags) {
                    array.put(tpTag);
                }
                params.put("tp_tag_id_arr", array.toString());
            }

            params.put("limit", limit.toString());
            if (order_by != null) {
                params.put("order_by", order_by.toString());
            }
            if (!TextUtils.isEmpty(title)) {
                params.put("title", title);
            }
            if (!TextUtils.isEmpty(supplierIds)) {
                params.put("supplier_id", supplierIds);
            }
            if (!TextUtils.isEmpty(teamId)) {
                params.put("team_id", teamId);
            }
            if (!TextUtils.isEmpty(fromSource)) {
                params.put("fromsource", fromSource);
            }
            params.put("shop_id", shopId);

            getSendRequest(ServerUrl.PLATFORM_PRODUCT_ALL_LIST, params, 7101, isRef, "加载中...");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取大_b商品列表  含有专场ID
     */
    public void getProductList(int offset, String item, String order, String supplierIds,
                               String shopId, String title, String teamId, String fromSource, String specialId, String[] tagIDS, String[] tpTags, boolean isRef) {

        // Same as the first overload except for specialId, which is read only when fromSource is
        // "special".
        Map<String, Object> params = new TreeMap<>();

        JSONObject limit = new JSONObject();
        try {
            limit.put("offset", offset);
            limit.put("limit", 10);

            JSONObject order_by = null;
            if (!TextUtils.isEmpty(item)) {
                order_by = new JSONObject();
                order_by.put("item", item);
                order_by.put("order", order);
            }
            if (tagIDS != null) {
                JSONArray array = new JSONArray();
                for (String tagID : tagIDS) {
                    array.put(tagID);
                    System.out.println("tag_id_arr===>" + tagID);
                }
                params.put("tag_id_arr", array.toString());
            }
            if (tpTags != null) {
                JSONArray array = new JSONArray();
                for (String tpTag : tpTags) {
                    array.put(tpTag);
                }
                params.put("tp_tag_id_arr", array.toString());
            }

            params.put("limit", limit.toString());
            if (order_by != null) {
                params.put("order_by", order_by.toString());
            }
            if (!TextUtils.isEmpty(title)) {
                params.put("title", title);
            }
            if (!TextUtils.isEmpty(supplierIds)) {
                params.put("supplier_id", supplierIds);
            }
            if (!TextUtils.isEmpty(teamId)) {
                params.put("team_id", teamId);
            }
            if (!TextUtils.isEmpty(fromSource)) {
                params.put("fromsource", fromSource);
                // special_id is added only for the source "special", and then even a null
                // specialId is stored. Any other source ignores specialId.
                if ("special".equals(fromSource))
                    params.put("special_id", specialId);
            }
            params.put("shop_id", shopId);

            getSendRequest(ServerUrl.PLATFORM_PRODUCT_ALL_LIST, params, 7100, isRef, "加载中...");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorthand that fixes isRef to true.
     */
    public void getSupplierInfo(String supplierId) {
        getSupplierInfo(supplierId, true);
    }

    public void getSupplierInfo(String supplierId, boolean isRef) {
        // supplierId is sent as su_id and also replaces the "${su_id}" placeholder in the path. It
        // must therefore be non-null, or String.replace throws NullPointerException.
        Map<String, Object> params = new TreeMap<>();
        params.put("su_id", supplierId);
        // data asks for seven extra fields and is sent as the text
        // {"extras":["product_count",...,"rate_info"]}.
        JSONObject extras = new JSONObject();
        try {
            org.json.JSONArray array = new org.json.JSONArray();
            array.put("product_count");
            array.put("follow_count");
            array.put("bshop_count");
            array.put("url");
            array.put("official_team");
            array.put("auth_info");
            array.put("rate_info");

            extras.put("extras", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("data", extras.toString());
        // GET with request code 5012.
        getSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_supplier_id.replace("${su_id}", supplierId),
                params, 5012, isRef, "加载中...");
    }

    public void get_Shop_follow_info(String shopId, String su_id) {
        // Shorthand that fixes isRef to true.
        get_Shop_follow_info(shopId, su_id, true);
    }

    public void get_Shop_follow_info(String shopId, String su_id, boolean isRef) {

        Map<String, Object> params = new TreeMap<>();
        params.put("supplier_id", su_id);
        params.put("shop_id", shopId);
        JSONObject type = new JSONObject();
        try {
            // type is stored as the JSONArray ["follow"] itself, not as its toString() text like
            // the arrays in getProductList.
            org.json.JSONArray array = new org.json.JSONArray();
            array.put("follow");
            params.put("type", array);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // GET with request code 5013.
        getSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_follow_info, params,
                5013, isRef, "加载中...");
    }

    public void requestAllTag(String product_id) {
        // params is null, so only the URL built from product_id identifies what is asked for; code
        // 3200, flag true, empty loading text.
        String url = ServerUrl.TEAM.getProductCate(product_id);
        getSendRequest(url, null, 3200, true, "");
    }

    /**
     * 申请大_b
     */
    public void post_Shop_apply_shop(String shopId, String supplierId, String passport_id,
                                     String source, String name, String reason, String mobile, String verify_code) {
        // Everything travels in one data field. The three JSON objects are filled first, and the
        // optional ones are attached only after their checks.
        Map<String, Object> params = new TreeMap<>();
        JSONObject data = new JSONObject();
        JSONObject apply_info = new JSONObject();
        JSONObject vcode = new JSONObject();
        try {
            data.put("supplier_id", supplierId);
            data.put("shop_id", shopId);
            data.put("passport_id", passport_id);
            data.put("source", source);

            apply_info.put("name", name);
            apply_info.put("reason", reason);

            vcode.put("mobile", mobile);
            vcode.put("action", "apply_bshop");
            vcode.put("from", "wfx_android");
            vcode.put("verify_code", verify_code);

            // apply_info is attached only when both name and reason are non-empty. With just a
            // name, no apply_info is sent at all.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(reason))
                data.put("apply_info", apply_info);

            // vcode likewise needs both mobile and verify_code. Its action and from values are
            // fixed.
            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(verify_code))
                data.put("vcode", vcode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", data.toString());
        // POST with request code 5017, the same endpoint and code as the four-argument overload.
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_apply_shop, params,
                5017, true, "加载中...");
    }

    /**
     * 申请大_b
     */
    public void post_Shop_apply_shop(String shopId, String supplierId, String passport_id,
                                     String source) {
        // Short form that posts only the four ids, with no apply_info or vcode, to the same
        // endpoint and code 5017, with an empty loading text.
        Map<String, Object> params = new TreeMap<>();
        JSONObject data = new JSONObject();
        try {
            data.put("supplier_id", supplierId);
            data.put("shop_id", shopId);
            data.put("passport_id", passport_id);
            data.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", data.toString());
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_apply_shop, params,
                5017, true, "");
    }

    /**
     * 获取大_b回复内容
     */
    public void get_Shop_supplierauth_info(String su_id) {
        Map<String, Object> params = new TreeMap<>();
        params.put("supplier_id", su_id);

        // POST with request code 9022 and the flag false.
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_supplierauth_info, params,
                9022, false, "加载中...");

    }

    /**
     * 添加/删除潮货
     */
    public void getSelectionAddOrDel(String selection_id, String teamId, String supplier_id, String... product_id) {

        // b_id is the shop id stored in PreferenceUtil rather than an argument.
        Map<String, Object> params = new TreeMap<>();

        params.put("team_id", teamId);
        params.put("supplier_id", supplier_id);
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        // fastjson turns the varargs into a JSON array, so ("p1","p2") becomes ["p1","p2"] and no
        // ids give an empty array. The array object itself is stored, not its text.
        params.put("product_ids", com.alibaba.fastjson.JSONArray.toJSON(product_id));
        // selection_id is substituted into the PRODUCT_SELECTION format string, and the request is
        // a GET with code 7500.
        getSendRequest(String.format(ServerUrl.PRODUCT_SELECTION, selection_id), params, 7500, true, "");
    }
}
