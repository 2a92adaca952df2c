/*
 * Builds the request bodies for order creation and for turning a temporary trade into a real one,
 * then posts them through the base controller. Each public method fills a sorted map and sends it
 * in a single call with its own request code: 2008, 2009 or 7300. Nested order data is turned into
 * fastjson objects or strings before it goes into the map.
 */
package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.http.ServerUrl;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TradeRequestController extends BaseRequestController {

    public static final String S_TRADE = "s-trade";
    public static final String TRADE_2 = "trade";

    public TradeRequestController(IDataResponse IDataResponse) {
        super(IDataResponse);
    }

    /**
     * Every trade bean passed in goes into one trade_arr field. An empty varargs call still sends
     * an empty array.
     */
    public void sendPostRequestCreateTradeV1(String source, String shopId,
            String create_type, String create_info, HttpTradeBean... trade) {
        JSONObject orderInfo = new JSONObject();
        Map<String, Object> dataMaps = new TreeMap<String, Object>();
        // A varargs array is converted to a fastjson array of bean objects. Wrapping it in
        // orderInfo means the whole order is serialised only once, at the next step.
        orderInfo.put("trade_arr", JSON.toJSON(trade));
        orderInfo.put("create_type", create_type);
        orderInfo.put("create_info", create_info);
        orderInfo.put("shop_id", shopId);
        orderInfo.put("source", source);
        // The server gets the whole order as one JSON string under the single key "data", not as
        // separate form fields.
        dataMaps.put("data", orderInfo.toString());
        postSendRequest(ServerUrl.TRADE.CREATE_TRADE, dataMaps,
                2008, true, "");
    }

    public void sendPostRequestCreateB(String supplierId, String shopId,
            HttpTradeBean trade) {
        Map<String, Object> dataMaps = new TreeMap<String, Object>();
        dataMaps.put("shop_id", shopId);
        dataMaps.put("supplier_id", supplierId);
        // Unlike the V1 create call, the trade is serialised to a JSON string on its own, next to
        // plain shop_id and supplier_id fields.
        dataMaps.put("trade", JSON.toJSONString(trade));
        postSendRequest(ServerUrl.TRADE.CREATE_B_FOR_C, dataMaps,
                2009, true, "");
    }

    /**
     * address_json, every element of trade_infos and each element's orderShipWay must be non-null.
     * Each of them is dereferenced without a check.
     */
    public void requestTempTradeToTradeV1(String trade_id,
            String shop_customer_id, Address_arrEntity address_json,
            List<TradeArr> trade_infos, int usedEncourage) {

        Map<String, Object> dataMaps = new TreeMap<>();
        dataMaps.put("trade_id", trade_id);
        // shop_customer_id is left out of the body entirely when it is null or empty. It is never
        // sent blank.
        if (!TextUtils.isEmpty(shop_customer_id)) {
            dataMaps.put("shop_customer_id", shop_customer_id);
        }
        dataMaps.put("zip_code_path", address_json.zip_code_path);
        dataMaps.put("address", JSON.toJSON(address_json));
        dataMaps.put("is_used_encourage", usedEncourage);
        JSONArray trade_info_array = new JSONArray();
        // Each TradeArr becomes one object in trade_info_arr. Its id is sent as trade_id, with its
        // prestore, shipping, note and voucher fields.
        for (TradeArr trade_info : trade_infos) {
            JSONObject trade_info_obj = new JSONObject();
            trade_info_obj.put("trade_id", trade_info.id);
            trade_info_obj.put("prestore_id", trade_info.preStoreId);
            trade_info_obj.put("is_used_prestore",
                    trade_info.is_used_prestore);
            trade_info_obj.put("shipping_type",
                    trade_info.orderShipWay.shipping_type);
            trade_info_obj.put("shipping_price",
                    trade_info.orderShipWay.shipping_price);
            // The invoice key is present only when the trade has invoice details.
            if (trade_info.invoiceDetail != null) {
                trade_info_obj.put("invoice",
                        JSON.toJSON(trade_info.invoiceDetail));
            }
            trade_info_obj.put("note", trade_info.note);
            trade_info_obj.put("is_used_voucher", trade_info.is_used_voucher);
            trade_info_array.add(trade_info_obj);
        }
        dataMaps.put("trade_info_arr", trade_info_array);
        postSendRequest(ServerUrl.TRADE.TMP_TRADE_TO_TRADE, dataMaps,
                7300, true, "");
    }

    /**
     * Writes shipping, note and the optional customer id as one JSON string under "trade_info". If
     * the org.json put throws, the map gets "{}" so that the key is always set.
     */
    private void addTradeInfo(String shipping_type, String shipping_price,
            String note, String shop_customer_id, Map<String, Object> dataMaps) {
        try {
            org.json.JSONObject orderInfo = new org.json.JSONObject();
            orderInfo.put("shipping_price", shipping_price);
            orderInfo.put("note", note);
            orderInfo.put("shipping_type", shipping_type);
            if (!TextUtils.isEmpty(shop_customer_id)) {
                orderInfo.put("shop_customer_id", shop_customer_id);
            }
            dataMaps.put("trade_info", orderInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
            dataMaps.put("trade_info", "{}");
        }
    }
}
