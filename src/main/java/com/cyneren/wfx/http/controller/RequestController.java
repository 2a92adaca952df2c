/*
 * Builds the account requests: WeChat OAuth, registration checks, shop registration by WeChat or
 * by mobile, login data, phone binding, SMS codes, password reset, a login event and a company
 * analysis query. Most methods pack their fields into one JSONObject sent under "data", sometimes
 * as its string and sometimes as the object itself. Shop registration reads the stored invite code
 * from PreferenceUtil. The code requests sign the mobile with Utils.getSignByMd5 and add a time in
 * seconds. Several calls share request codes, such as 1000 for both OAuth logins and 1007 for both
 * shop registrations.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestController extends BaseRequestController {

	public RequestController(IDataResponse dataResponse) {
		super(dataResponse);
	}

	public RequestController(IDataResponse dataResponse, Context context) {
		super(dataResponse, context);
	}

	public void sendOauthRequest(String openId, String unionId, boolean show_loading) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("openid", openId);
		params.put("unionid", unionId);
		// platform and grant_type are fixed, so only the WeChat openid and unionid vary;
		// loginByMobile posts to the same URL with the same code 1000.
		params.put("platform", "wechat");
		params.put("grant_type", "password");
		postSendRequest(ServerUrl.OTHER.OAUTH, params, 1000, show_loading, "验证中...");

	}

	public void sendIsRegisterRequest(String openId) {
		Map<String, Object> params = new TreeMap<String, Object>();
		JSONObject userObj = new JSONObject();
		try {
			userObj.put("platform", "wechat");
			userObj.put("type", "thirdparty");
			userObj.put("openid", openId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSONObject is sent as its string form under "data".
		params.put("data", userObj.toString());
		postSendRequest(ServerUrl.OTHER.IS_REGISTER, params, 1006, true, "验证中...");
	}


	/**
	 * passport_id only fills the ${passport_id} placeholder in the URL and is not in the body; a
	 * null id makes String.replace throw NullPointerException.
	 */
	public void registerShop(String passport_id,String shop_title,String source,String spm){
		Map<String, Object> params = new HashMap<String, Object>();
		JSONObject userObj = new JSONObject();
		try {
			userObj.put("shop_title", shop_title);
			userObj.put("source",source);
			userObj.put("spm", spm);
			userObj.put("is_wfx", 2);

			// Here "data" holds the JSONObject itself rather than its string; is_wfx is 2, as in
			// sendShop and regShop.
			params.put("data", userObj);

		} catch (Exception e) {
			e.printStackTrace();
		}

		postSendRequest(ServerUrl.OTHER.REGISTER_PASSPORT.replace("${passport_id}",
						passport_id), params,
				2121, true, "");


	}
	/**
	 * The data shape is {shop:{is_wfx:2}, thirdparty_user:{platform, openid, nickname, avatar,
	 * unionid, from}}, plus an optional passport block.
	 */
	public void sendShop(String openId, String unionId, String nickname, String avatar) {
		Map<String, Object> params = new TreeMap<String, Object>();
		JSONObject shopObj = new JSONObject();
		JSONObject shop = new JSONObject();
		JSONObject DataObj = new JSONObject();
		try {
			shop.put("is_wfx", 2);
			DataObj.put("shop", shop);
			shopObj.put("platform", "wechat");
			shopObj.put("openid", openId);
			shopObj.put("nickname", nickname);
			shopObj.put("avatar", avatar);
			shopObj.put("unionid", unionId);
			shopObj.put("from","yl_app");
			DataObj.put("thirdparty_user", shopObj);
			// The spreader id is the stored invite register code, and the passport block is added
			// only when that code is non-empty.
			String uid = PreferenceUtil.getInstance().getInviteRegisterCode();
			if (!TextUtils.isEmpty(uid)) {
				JSONObject psid = new JSONObject();
				psid.put("spreader_passport_id", uid);
				DataObj.put("passport", psid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", DataObj.toString());
		postSendRequest(ServerUrl.OTHER.SHOP, params, 1007, true, "验证中...");
	}

	/**
	 * Unlike sendShop, the invite code sits inside passport next to loginname and password,
	 * send_pwd is a separate top-level parameter, and "data" holds the object itself.
	 */
	public void regShop(String mobile, String password) {
		Map<String, Object> params = new TreeMap<String, Object>();
		JSONObject shopObj = new JSONObject();
		JSONObject passportObj = new JSONObject();
		JSONObject shopDataObj = new JSONObject();
		try {
			shopDataObj.put("is_wfx", 2);
			passportObj.put("loginname", mobile);
			passportObj.put("password", password);
			String uid = PreferenceUtil.getInstance().getInviteRegisterCode();
			if (!TextUtils.isEmpty(uid)) {
				passportObj.put("spreader_passport_id", uid);
			}
			shopObj.put("passport", passportObj);
			shopObj.put("shop", shopDataObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("send_pwd", "1");
		params.put("data", shopObj);
		postSendRequest(ServerUrl.OTHER.SHOP, params, 1007, true, "验证中...");
	}


	public void sendLoginRequest(String token, boolean show_loading) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("id", token);
		JSONArray typeObj = new JSONArray();
		typeObj.put("shop_wfx");
		typeObj.put("passport");
		typeObj.put("im_token");
		typeObj.put("start_url");
		typeObj.put("start_ads");
		typeObj.put("ent_homepage");
		typeObj.put("ent_info");
		typeObj.put("yzh_info");
		// type is the array's string form, ["shop_wfx","passport",...,"yzh_info"], listing eight
		// names; the token argument goes out under id.
		params.put("type", typeObj.toString());
		getSendRequest(ServerUrl.OTHER.LOGIN, params, 1001, show_loading, "加载中...");

	}

	public void sendBindThird(String openId, String unionId, String phone, String verify_code) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject DataObj = new JSONObject();
		try {
			DataObj.put("mobile", phone);
			DataObj.put("unionid", unionId);
			DataObj.put("openid", openId);
			DataObj.put("action", "bind");
			DataObj.put("from", "wfx_android");
			DataObj.put("platform", "wechat");
			DataObj.put("verify_code", verify_code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", DataObj.toString());
		postSendRequest(ServerUrl.OTHER.BIND_THIRD, params, 1008, true, "验证中...");
	}


	/**
	 * keyword becomes the action field, so one method serves several code flows.
	 */
	public void GetVerifyCodeRequest(String phone, String openId, String unionId, String keyword) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject DataObj = new JSONObject();
		try {
			DataObj.put("mobile", phone);
			DataObj.put("action", keyword);
			DataObj.put("from", "wfx_android");
			DataObj.put("sign", Utils.getSignByMd5(phone));
			// sign_time is in whole seconds because of the integer division: 12345678 ms becomes
			// 12345.
			DataObj.put("sign_time", System.currentTimeMillis() / 1000);
			// The WeChat fields are added only when openId is non-empty, and unionId is then sent
			// as given, even if it is empty.
			if (!TextUtils.isEmpty(openId)) {
				DataObj.put("platform", "wechat");
				DataObj.put("openid", openId);
				DataObj.put("unionid", unionId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", DataObj.toString());
		getSendRequest(ServerUrl.OTHER.GET_VERIFY_CODE, params, 1003, true, "加载中...");
	}
   public void GetVerifyCodeForRegister(String mobile,String register_code){
	   TreeMap<String, Object> params = new TreeMap<String, Object>();
	   JSONObject DataObj = new JSONObject();
	   try {
		   DataObj.put("mobile", mobile);
		   DataObj.put("action", "reg");
		   DataObj.put("from", "wfx_android");
		   DataObj.put("from", "passport_setpwd");
		   DataObj.put("sign", Utils.getSignByMd5(mobile));
		   DataObj.put("sign_time", System.currentTimeMillis() / 1000);
		   // register_code is optional and is omitted when empty.
		   if (!TextUtils.isEmpty(register_code)) {
			   DataObj.put("register_code", register_code);
		   }
	   } catch (JSONException e) {
		   e.printStackTrace();
	   }

	   params.put("data", DataObj.toString());
	   getSendRequest(ServerUrl.OTHER.GET_VERIFY_CODE, params, 1003, true, "加载中...");

   }

	public void GetWeChat_access_token(String code, boolean showLoading) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		// The app id and secret are taken from JalvaDorConstant with false passed to both getters.
		params.put("appid", JalvaDorConstant.getWEIXIN_APPID(false));
		params.put("secret", JalvaDorConstant.getWEIXIN_SECRET(false));
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		getSendRequest(ServerUrl.OTHER.GET_WEICHAT_ACCESS_TOKEN, params, 1005, showLoading, "加载中...");
	}

	public void loginByMobile(String mobile, String code, boolean show_loading) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();

		// The mobile goes out as username and the verification code as password under the password
		// grant, on the same OAuth URL and code 1000 as sendOauthRequest.
		params.put("password", code);
		params.put("username", mobile);
		params.put("grant_type", "password");
		postSendRequest(ServerUrl.OTHER.OAUTH,
				params, 1000, show_loading, "验证中...");

	}

	/**
	 * This method and the next two share one URL. This one requests a code with code 1007. The
	 * other two post the received verify_code with code 1008 and differ only in action: reset_pwd
	 * or reg.
	 */
	public void passport_verify_code(String mobile) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject object = new JSONObject();
		try {
			object.put("mobile", mobile);
			object.put("action", "reset_pwd");
			object.put("from", "passport_setpwd");
			object.put("sign", Utils.getSignByMd5(mobile));
			object.put("sign_time", System.currentTimeMillis() / 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", object.toString());
		getSendRequest(ServerUrl.OTHER.passport_verify_code, params, 1007, true, "加载中...");
	}

	public void post_passport_verify_code(String mobile,String verify_code) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject object = new JSONObject();
		try {
			object.put("mobile", mobile);
			object.put("action", "reset_pwd");
			object.put("from", "passport_setpwd");
			object.put("verify_code", verify_code);
			object.put("sign", Utils.getSignByMd5(mobile));
			object.put("sign_time", System.currentTimeMillis() / 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", object.toString());
		postSendRequest(ServerUrl.OTHER.passport_verify_code, params, 1008, true, "加载中...");
	}
	public void verfyCodiForRegister(String mobile,String verify_code){
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject object = new JSONObject();
		try {
			object.put("mobile", mobile);
			object.put("action", "reg");
			object.put("from", "passport_setpwd");
			object.put("verify_code", verify_code);
			object.put("sign", Utils.getSignByMd5(mobile));
			object.put("sign_time", System.currentTimeMillis() / 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", object.toString());
		postSendRequest(ServerUrl.OTHER.passport_verify_code, params, 1008, true, "加载中...");


	}
	public void reset_passport_verify_code(String mobile,String verify_code,String password) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		JSONObject object = new JSONObject();
		try {
			object.put("mobile", mobile);
			object.put("action", "reset_pwd");
			object.put("from", "passport_setpwd");
			object.put("verify_code", verify_code);
			// Unlike the code requests above, this body carries the new password and has no sign
			// or sign_time.
			object.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", object.toString());
		postSendRequest(ServerUrl.OTHER.passport_reset_pwd, params, 1009, true, "加载中...");
	}

	public void passport_collect(String id,boolean showLoading) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		// The id goes out as spid, and the remaining values are fixed fields describing a login
		// event.
		params.put("spid",id);
		params.put("site_id", "http-statistics");
		params.put("spm", "app.android.fenxiao.default");
		params.put("t", "event");
		params.put("ec","login");
		params.put("ea","login");
		getSendRequest(ServerUrl.OTHER.passport_collect, params, 1010, showLoading, "加载中...");
	}


	public void getCompanyAnalysis(String store_id, String[] fields, String search_day){
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		// supplier_id and search_day are optional and left out when empty; shop_id always comes
		// from the stored preference.
		if(!TextUtils.isEmpty(store_id))
			params.put("supplier_id", store_id);
		params.put("shop_id", PreferenceUtil.getInstance().getShopId());
		if(fields != null){
			// fastjson turns the array into a JSON array string, so {"a","b"} becomes ["a","b"]; a
			// null array omits fields.
			params.put("fields", JSON.toJSONString(fields));
		}
		if(!TextUtils.isEmpty(search_day))
			params.put("search_day", search_day);
		getSendRequest("/api/manager/distribution/company_app_analysis", params, 3260, false, "");

	}

}
