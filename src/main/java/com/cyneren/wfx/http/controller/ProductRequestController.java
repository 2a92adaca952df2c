/*
 * Builds product requests: the public methods fill a TreeMap of parameters and pass it to the
 * inherited getSendRequest or postSendRequest. Each call also passes an endpoint path, an integer
 * request code, a boolean flag and a message. The detail and temporary-product reads place the
 * product id in the path. The creation and forwarding calls post a single "data" entry, which
 * holds either a serialized bean or a hand-built JSONObject.
 */
package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.product.HttpCreateProductBean;
import com.cyneren.wfx.http.ServerUrl;

import java.util.TreeMap;

import org.json.JSONObject;

public class ProductRequestController extends BaseRequestController {
	public ProductRequestController(IDataResponse dataResponse) {
		super(dataResponse);
	}

	public void sendGetProductDetail(String id,String ownId,String team_id, boolean member_price,boolean has_postage) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("shop_id", ownId);
		// team_id is sent only when non-empty, so null or "" leaves the key out entirely.
		if(!TextUtils.isEmpty(team_id)){
			params.put("team_id",team_id);
		}
		// extras is one fixed JSON array string, ["forward_count","url","supplier"], not a list
		// object.
		params.put("extras","[\"forward_count\",\"url\",\"supplier\"]");
		// Each boolean flag becomes the integer 1 when true and is omitted when false; a 0 is
		// never sent.
		if(member_price){
			params.put("has_bulk", 1);
		}

		if(has_postage){
		    params.put("has_postage",1);
		}
		params.put("read_new_product",1);

		try {
			// The id is formatted into the path, and anything thrown here is only logged through
			// MLog, so the caller gets no failure signal.
			getSendRequest(String.format("/api/supplier/supplier/product/%1s", id), params,
					1002, false, "正在获取商品详情");
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}

	}

	public void updateProductVisit(String id){
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("id", id);
		getSendRequest("/api/supplier/supplier/product/visit", params, 2132, false,"更新商品详情");
	}

	public void postCreateTempProduct(HttpCreateProductBean bean){
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		// fastjson converts the bean to its JSON form before it is stored under "data".
		params.put("data", JSON.toJSON(bean));
		postSendRequest(ServerUrl.PRODUCT.CREATE_TMP_PRODUCT, params, 1003, true, "");

	}
	public void postCreateFoward(String owner_type,String owner_id,String platform,String
			from_type,String from_id,String f_type,String f_id) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("f_id", f_id);
			jsonObject.put("f_type", f_type);
			jsonObject.put("from_id", from_id);
			jsonObject.put("from_type", from_type);
			jsonObject.put("owner_id", owner_id);
			jsonObject.put("owner_type", owner_type);
			jsonObject.put("platform", platform);

		}catch (Exception e){
			e.printStackTrace();
		}
		// The JSONObject itself, not its string, is stored under "data".
		params.put("data", jsonObject);
		postSendRequest(ServerUrl.PRODUCT.CREATE_FORWARD, params, 2134, true, "");
	}

	public void sendCreateForward(HttpCreateProductBean bean) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		// Uses the same bean type as postCreateTempProduct, but posts to the forward endpoint with
		// code 1004.
		params.put("data", JSON.toJSON(bean));
		postSendRequest(ServerUrl.OTHER.FORWARD, params, 1004, true, "");
	}

	public void getTmpProduct(String tmp_product_id){
		// Defaults the loading flag to true.
		getTmpProduct(tmp_product_id,true);
	}

	public void getTmpProduct(String tmp_product_id,boolean show_loading){
		TreeMap<String, Object> params = new TreeMap<String, Object>();

		params.put("tmp_product_id", tmp_product_id);
		// tmp_product_id both fills the ${tmp_product_id} placeholder in the path and is sent as a
		// parameter; a null id makes String.replace throw NullPointerException.
		getSendRequest(ServerUrl.OTHER.GET_TMP_PRODUCT_DETAIL.replace("${tmp_product_id}",tmp_product_id), params, 2135, show_loading
		, "");
	}

}
