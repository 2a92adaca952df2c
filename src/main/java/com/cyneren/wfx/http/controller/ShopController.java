/*
 * Builds shop and goods-source requests: listing and pinning goods sources, a termShop post with
 * supplier and shop ids, and on-sale listings and title search for followed sources. Paging goes
 * out as JSON holding offset and limit, and sorting as JSON holding item and order. Both are
 * mostly sent as strings inside a TreeMap passed to the inherited getSendRequest or
 * postSendRequest. A static getter caches one controller and rebuilds it when it is handed a
 * different IDataResponse.
 */
package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopController extends BaseRequestController {

	/**
	 * Static, so one cached controller is shared by every caller of getInstalce.
	 */
	private static ShopController mRequestController;
	/**
	 * The response the cached controller was built with, kept so that getInstalce can decide
	 * whether to rebuild.
	 */
	private static IDataResponse mDataResponse;
	private static
	BaseActivity mActivity;
	public ShopController(IDataResponse dataResponse) {
		super(dataResponse);
	}

	/**
	 * Returns a shared instance, created again whenever a different dataResponse is passed;
	 * every call also replaces the stored activity.
	 */
	public static ShopController getInstalce(BaseActivity context, IDataResponse dataResponse) {
		// This is a reference comparison, so passing an equal but distinct IDataResponse still
		// creates a new controller and replaces the cached one.
		if (mRequestController == null || mDataResponse != dataResponse) {
			mRequestController = new ShopController(dataResponse);
			mDataResponse = dataResponse;
		}

		mActivity = context;
		return mRequestController;
	}

	public void getGoodsSource(String shDomain, int page, boolean flag) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject shObj = new JSONObject();
		// Pages are zero-based blocks of ten: page 2 gives offset 20 and limit 10, which is items
		// 20 to 29.
		int count = page * 10;

		try {
			shObj.put("offset", count);
			shObj.put("limit", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// p_limit is fixed at offset 0 and limit 3, whatever the page.
		JSONObject prObj = new JSONObject();
		try {
			prObj.put("offset", 0);
			prObj.put("limit", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.put("gs_limit", shObj.toString());
		params.put("p_limit", prObj.toString());
		params.put("shop_id", shDomain);

		getSendRequest(ServerUrl.SHOP.SHOP_GOODS_SOURCE, params, 6001, flag,
				"加载中...");
	}

	public void setGoodsSourceTop(String shDomain, String type, String source) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("shop_id", shDomain);
		params.put("type", type);
		// The source argument is sent under the id key.
		params.put("id", source);

		postSendRequest(ServerUrl.SHOP.TOP_GOODS_SOURCE, params, 7600, true,
				"");
	}

	public void termShop(String shDomain, String passId) {
		JSONObject fbObj = new JSONObject();
		try {
			// shDomain is sent as supplier_id and passId as shop_id, both inside a single data
			// object.
			fbObj.put("supplier_id", shDomain);
			fbObj.put("shop_id", passId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		TreeMap<String,Object> params = new TreeMap<String,Object>();
		params.put("data", fbObj);
		
		postSendRequest(ServerUrl.SHOP.TERM_SHOP, params, 7700, true, "");
	}

	public void getFollow_goods_source(String shDomain,int page,boolean show_loading){
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject shObj = new JSONObject();
		int count = page*10;

		try {
			shObj.put("offset", count);
			shObj.put("limit", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		JSONObject prObj = new JSONObject();
		try {
			prObj.put("offset", 0);
			prObj.put("limit", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Goods sources are sorted by be_b_at and their products by created_at, both descending.
		JSONObject sutobj = new JSONObject();
		try{
			sutobj.put("item","be_b_at");
			sutobj.put("order","desc");
		}catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject proobj = new JSONObject();
		try{
			proobj.put("item","created_at");
			proobj.put("order","desc");
		}catch (JSONException e) {
			e.printStackTrace();
		}

		params.put("p_order_by",proobj.toString());
		params.put("su_order_by",sutobj.toString());
		// This paging goes under su_limit rather than gs_limit as in getGoodsSource, but uses the
		// same page-times-ten offset.
		params.put("su_limit", shObj.toString());


		params.put("p_limit", prObj.toString());
		params.put("shop_id", shDomain);
		// published is fixed at 1.
		params.put("published",1);


		getSendRequest(ServerUrl.SHOP.shop_follow_goods_source, params, 6001,
				show_loading,
				"加载中...");
	}
    /**
     * Takes a raw offset and limit; the next overload instead derives the offset as page*10 with a
     * limit of 10.
     */
    public void getFollow_onsale(String shDomain,int offset,int limit,boolean show_loading,String title){
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject shObj = new JSONObject();

		try {
			shObj.put("offset", offset);
			shObj.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		JSONObject leoobj = new JSONObject();
		try{
			leoobj.put("item","created_at");
			leoobj.put("order","desc");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// title is omitted when null or empty.
		if(!TextUtils.isEmpty(title)){
			params.put("title",title);
		}
		params.put("order_by",leoobj.toString());
		params.put("limit", shObj.toString());
		params.put("shop_id", shDomain);

		getSendRequest(ServerUrl.SHOP.shop_follow_onsale, params, 6002,
				show_loading,
				"加载中...");
	}

	public void getFollow_onsale(String shDomain,int page,boolean show_loading,String title){
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject shObj = new JSONObject();

		try {
			shObj.put("offset", page*10);
			shObj.put("limit", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		JSONObject leoobj = new JSONObject();
		try{
			leoobj.put("item","created_at");
			leoobj.put("order","desc");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(title)){
			params.put("title",title);
		}
		params.put("order_by",leoobj.toString());
		params.put("limit", shObj.toString());
		params.put("shop_id", shDomain);

		getSendRequest(ServerUrl.SHOP.shop_follow_onsale, params, 6002,
				show_loading,
				"加载中...");
	}

	/**
	 * Pages sales and goods separately: "limit" holds saleOffset and limit, and goods_limit holds
	 * goodsOffset and goodsLimit. This overload sends no order_by and puts goods_limit as the
	 * JSONObject rather than its string.
	 */
	public void getFollow_onsale(String shDomain,int limit,int saleOffset,int goodsLimit,
								 int goodsOffset,boolean show_loading,String title){
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject shObj = new JSONObject();

		try {
			shObj.put("offset", saleOffset);
			shObj.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject gobj = new JSONObject();
		try{
			gobj.put("offset",goodsOffset);
			gobj.put("limit",goodsLimit);
		}catch (JSONException e){
			e.printStackTrace();
		}

		JSONObject leoobj = new JSONObject();
		try{
			leoobj.put("item","created_at");
			leoobj.put("order","desc");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(title)){
			params.put("title",title);
		}
		params.put("limit", shObj.toString());
		params.put("shop_id", shDomain);
		params.put("goods_limit",gobj);

		getSendRequest(ServerUrl.SHOP.shop_follow_onsale, params, 6002,
				show_loading,
				"加载中...");
	}

	/**
	 * Sends two pagings and two sort orders, with sales and goods both newest first by created_at;
	 * title and published=1 are put unconditionally, and the loading flag is fixed to true.
	 */
	public void shop_follow_search_like(String shDomain,String title,int shlimit,int shoffset,int plimit,int poffset){
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject shObj = new JSONObject();

		try {
			shObj.put("offset", shoffset);
			shObj.put("limit", shlimit);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		JSONObject leoobj = new JSONObject();
		try{
			leoobj.put("item","created_at");
			leoobj.put("order","desc");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject gobj = new JSONObject();
		try{
			gobj.put("offset",poffset);
			gobj.put("limit",plimit);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject gleoobj = new JSONObject();
		try{
			gleoobj.put("item","created_at");
			gleoobj.put("order","desc");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("goods_order_by",gleoobj.toString());
		params.put("goods_limit",gobj.toString());

		params.put("sale_order_by",leoobj.toString());
		params.put("sale_limit", shObj.toString());
		params.put("shop_id", shDomain);
		params.put("title",title);
		params.put("published",1);

		getSendRequest(ServerUrl.SHOP.shop_follow_search_like, params, 6003,
				true,
				"加载中...");
	}

}
