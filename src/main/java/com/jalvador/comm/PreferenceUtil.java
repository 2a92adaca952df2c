/*
 * Keeps the app's login, shop, configuration and cache-timestamp values in a shared Preference
 * store, and keeps the agent-token map in an app-private file. Callers must call initialization
 * with a Context before getInstance, because every getInstance call fetches
 * Preference.getInstance(mContext) into the static mPreference. Static helpers such as getMember,
 * save, get and getStartUrl read that field directly, so they only work after getInstance has run
 * at least once. Many keys are prefixed with the current shop id, and some with the supplier or
 * passport id, so values are kept per account; calling setShopId changes which stored values later
 * getters see. cleanLoginInfo resets the account fields, the agent-token file, cookies and WebView
 * caches.
 */
package com.jalvador.comm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreferenceUtil {
	/**
	 * Public and static, and reassigned on every getInstance call, so the singleton and all static
	 * helpers read and write the one store obtained from mContext.
	 */
	public static Preference mPreference;
	private String spliteRule;
	
	private PreferenceUtil() {
	}

	private static PreferenceUtil mPreferenceUtil;

	/**
	 * The singleton is created on first use, but mPreference is refreshed on every call. If
	 * initialization has not yet run, mContext is still null when it is passed to
	 * Preference.getInstance.
	 */
	public static PreferenceUtil getInstance() {
		if (mPreferenceUtil == null) {
			mPreferenceUtil = new PreferenceUtil();
		}
		mPreference = Preference.getInstance(mContext);
		return mPreferenceUtil;
	}

	/**
	 * Reads the string that saveMember wrote under the fixed key "++", or "" when nothing is
	 * stored. Being static, it relies on mPreference having been set by an earlier getInstance
	 * call.
	 */
	public static String getMember() {
		return mPreference.get("++", "");
	}

	public static void saveMember(String json) {
		mPreference.put("++", json);
	}
	
	
	/**
	 * 获取当前联系人的列表最后更新时间
	 * @return
	 */
	public Long getFriendLastUpdateTime() {
		// The key is scoped to the shop: shop id "42" gives "42friends_last_update_timev_1". With
		// an empty shop id the key has no prefix. The default of 0 means "never updated". Because
		// of the "v_1" suffix, values stored under a key without it are not read.
		return mPreference.get(getShopId()+"friends_last_update_time"+"v_1", 0L);
	}
	
	public void setFriendLastUpdateTime(long value) {
		mPreference.put(getShopId()+"friends_last_update_time"+"v_1", value);
	}

	public int getLastOrderType() {
		// The default of 1 is returned when this shop has never stored an order type.
		return mPreference.get(getShopId()+"last_order_type", 1);
	}

	public void setLastOrderType(int value) {
		mPreference.put(getShopId()+"last_order_type", value);
	}

	/** 微信分享的模式 */
	private static final String WECHAT_PIC_SHARE_MODE = "wechat_pic_share_mode";

	/** 获取微信分享的模式 */
	public int getWechatPicShareMode() {
		return mPreference.get(WECHAT_PIC_SHARE_MODE, 0);
	}

	/** 设置微信分享的模式 */
	public void setWechatPicShareMode(int num) {
		mPreference.put(WECHAT_PIC_SHARE_MODE, num);
	}

	/** 微信分享隐藏 */
	public void setWechatShareHide(int num) {
		mPreference.put("weChatShareHide", num);
	}

	public int getWechatShareHide() {
		return mPreference.get("weChatShareHide", 0);
	}

	/** QQ分享隐藏 */
	public void setQQShareHide(int num) {
		mPreference.put("qqShareHide", num);
	}

	public int getQQShareHide() {
		return mPreference.get("qqShareHide", 0);
	}

	/** 微博分享隐藏 */
	public void setWeiboShareHide(int num) {
		mPreference.put("weiboShareHide", num);
	}

	public int getWeiboShareHide() {
		return mPreference.get("weiboShareHide", 0);
	}
	
	
	/**
	 * 对于销售人员的推文和首页申明，入参auth，用于有权限设置申明的账号默认获取新的申明，入参openid,用于记录他是否曾经看过
	 */
	public boolean getAnnoucementStatus(String auth,String openid) {
		// Uses the same key as needSendIntro and setNeedSendIntro (shop id + auth + openid), so a
		// flag written through either pair is read by the other. Only the default differs: false
		// here, true there.
		return mPreference.get(getShopId()+auth+openid, false);
	}
	
	public void setAnnoucementStatus(String auth,String openid,boolean flag) {
		mPreference.put(getShopId()+auth+openid, flag);
	}

	/**
	 * 获取上次获取智能切换客服的接口最后更新时间
	 * @return
	 */
	public long getSmartSwitchServiceTime(String vendor) {
		// The vendor suffix keeps a separate timestamp per vendor within each shop, for example
		// "42_request_smart_switch_service_time_v1". The default of 0 means "never requested".
		return mPreference.get(getShopId()+"_request_smart_switch_service_time_"+vendor, 0L);
	}
	
	public void setSmartSwitchServiceTime(String vendor,long value) {
		mPreference.put(getShopId()+"_request_smart_switch_service_time_"+vendor, value);
	}
	
	/**
	* 连连聊天供应商智能客服列表
	*/
	public String getSupplierServiceAccounts(String supplierId){
		// The default is the text "[]", an empty JSON array, so callers can parse the result
		// without first checking for an empty string.
		return mPreference.get(getShopId()+"_supplier_service_accounts_"+supplierId, "[]");
	}
	
	/**
	* 连连聊天供应商智能客服列表
	*/
	public void setSupplierServiceAccounts(String supplierId,String value){
	mPreference.put(getShopId()+"_supplier_service_accounts_"+supplierId, value);
	}
	
	/**
	 * 获取当前群组列表最后更新时间
	 * @return
	 */
	public long getMyGroupLastUpdatedAt() {
		// The supplier id comes before the shop id. Supplier "7" and shop "42" give
		// "742GROUP_LAST_UPDATED_ATv_1", so the group timestamp is tracked per supplier and shop
		// pair.
		return mPreference.get(getSupplierId()+getShopId()+GROUP_LAST_UPDATED_AT+"v_1", 0L);
	}
	
	public void setMyGroupLastUpdatedAt(long value) {
		mPreference.put(getSupplierId()+getShopId()+GROUP_LAST_UPDATED_AT+"v_1", value);
	}
	
   public void setPassportInfo(String value){
	   mPreference.put(PASSPORT_INFO, value);
   }
   
   public String getPassportInfo(){
	  return  mPreference.get(PASSPORT_INFO, "");
   }
   /**微小店独有 chat office **/
   public void setChatActionOpenFlag(String key)
   {
	   // Stores the key itself as the value. getChatActionOpenFlag then returns that key once the
	   // action has been opened, and "" before.
	   mPreference.put(getShopId()+CHAT_ACTION_HAS_OPEN+key, key);
   }
   public String getChatActionOpenFlag(String key)
   {
	  return mPreference.get(getShopId()+CHAT_ACTION_HAS_OPEN+key, "");
   }
   
   public void setChatActionItemOpenFlag(String key,String text_key)
   {
	   mPreference.put(getShopId()+CHAT_ACTION_ITEM_HAS_OPEN+key+text_key, key);
   }
   
   public void setChatActionVerCode(String key)
   {
	   // Uses the shop id plus the item-flag prefix with no suffix. The item flags stored by
	   // setChatActionItemOpenFlag append key and text_key to the same prefix.
	   mPreference.put(getShopId()+CHAT_ACTION_ITEM_HAS_OPEN, key);
   }
   public String getChatActionVercode()
   {
	   return mPreference.get(getShopId()+CHAT_ACTION_ITEM_HAS_OPEN, "");
   }
  
   public String getChatActionItemOpenFlag(String key,String text_key)
   {
	  return mPreference.get(getShopId()+CHAT_ACTION_ITEM_HAS_OPEN+key+text_key, "");
   }
   
	/**
	 * Must run before the first getInstance. The Context is held statically and is also used by
	 * clearAgentToken and clearCookiesAndCache.
	 */
	public static void initialization(Context context) {
		mContext = context;
	}

	/** 请求次数 */
	private static final String FRIEND_APPLY_COUNT = "friend_apply_count";
	/** 请求post数据 */
	private static final String LAST_FRIEND_APPLY_INFO = "last_friend_apply_time";
	/** zone维度 */
	private static final String ZONE_MAPS = "zone_maps";
	/** 多passport id */
	private static final String USER_ID = "user_id";
	/** 上一次拉取商家地址信息的时间 */
	private static final String ZONE_LOCAL_UPDATE_TIME = "zone_local_update_time";
	/** 上一次更新地址 */
	private static final String KEY_ZONE_LAST_UPDATE_TIME = "last_update_time";
	/** shop客户 */
	private static final String SHOP_CUSTOMER_UPDATE_TIME = "shop_customer_update_time";
	/** 上一次拉取公众号的时间 */
	private static final String OFFICIAL_ACCOUNT_LOCAL_UPDDATE_TIME = "official_account_local_update_time";
	/** 上一次更新公众号的时间 */
	private static final String OFFICIAL_ACCOUNT_UPDATE_TIME = "official_account_update_time";
	/** 公众号json */
	private static final String OFFICIAL_ACCOUNT_LIST_JSON = "official_account_json";
	/** 获取IP版本 */
	private static final String IP_VERSION_URL = "ip_version_url";
	/** 首页起始url */
	private static final String ABOUT_URL = "about_url";
	private static final String STAR_URL = "star_url";
	private static final String STATISTICS_URL = "statistics_url";
	private static final String KEY_START_URL = "key_start_url";// web模式下初始链接
	private static final String KEY_FIND = "key_find"; // 商品发现
	private static final String DOMAIN = "domain_url";// 微店中间站
	private static final String ORGIN_DOMAIN = "orgin_domain";// 微店中间站
	private static final String KEY_ADS_FLAG = "key_ads";
	private static final String IM_TOKEN = "im_token";
	private static final String URL_ITEM = "URL_ITEM";
	private static final String SUPPLIER_SERVICE_ACCOUNTS = "supplier_service_accounts";

	public void setOrginDomain(String url) {
		// The key starts with JalvaDorConstant.getEnvironmental(), so each environment keeps its
		// own origin domain. The getter falls back to a fixed host when none is stored.
		mPreference.put(JalvaDorConstant.getEnvironmental() + ORGIN_DOMAIN, url);
	}

	public String getOrginDomain() {
		return mPreference.get(JalvaDorConstant.getEnvironmental() + ORGIN_DOMAIN, "openapi.vendor.example");
	}
	
	/** 获取联系人请求次数 **/
	public long getFriendApplyCount() {
		// This request counter is stored per shop and starts at 0 when absent.
		return mPreference.get(getShopId() + FRIEND_APPLY_COUNT, 0L);
	}

	/** 设置联系人请求次数 **/
	public void setFriendApplyCount(long count) {
		mPreference.put(getShopId() + FRIEND_APPLY_COUNT, count);
	}

	/** 获取联系人请求历史 **/
	public String getLastFriendApplyInfo() {
		return mPreference.get(getShopId() + LAST_FRIEND_APPLY_INFO, "");
	}

	/** 设置联系人请求历史 **/
	public void setLastFriendApplInfo(String info) {
		mPreference.put(getShopId() + LAST_FRIEND_APPLY_INFO, info);
	}

	/** zone维度 **/
	public void setZoneMaps(String info) {
		mPreference.put(ZONE_MAPS, info);
	}


	/** zone维度 **/
	public String getZoneMaps() {
		return mPreference.get(ZONE_MAPS, "");
	}

	/** 最后一条客户更新时间 **/
	public void setCustomerUpdateTime(long time) {
		MLog.e("setCustomerUpdateTime  shopid=======>", getShopId());
		// Logs the shop id at error level before writing. The "v_2" suffix means values stored
		// under earlier suffixes are not read by getCustomerUpdateTime.
		mPreference.put(getShopId() + SHOP_CUSTOMER_UPDATE_TIME+"v_2", time);
	}

	/** 最后一条客户更新时间 **/
	public long getCustomerUpdateTime() {
		MLog.e("getCustomerUpdateTime  shopid=======>", getShopId());
		return mPreference.get(getShopId() + SHOP_CUSTOMER_UPDATE_TIME+"v_2", 0L);
	}

	/** 公众号json数据 **/
	public void setOfficialAccountsJson(String content) {
		mPreference.put(getShopId() + OFFICIAL_ACCOUNT_LIST_JSON+"v_1", content);
	}

	/** 公众号json数据 **/
	public String getOfficialAccountsJson() {
		return mPreference.get(getShopId() + OFFICIAL_ACCOUNT_LIST_JSON+"v_1", "");
	}

	/** 获取IP版本 */
	public void setIPVersionUrl(String url) {
		// Updates the in-memory copy in MemoryData as well as the persisted value. getIPVersionUrl
		// reads only the persisted value, scoped by environment.
		MemoryData.setIp_version_url(url);
		mPreference.put(JalvaDorConstant.getEnvironmental() + IP_VERSION_URL, url);
	}

	public String getIPVersionUrl() {
		return mPreference.get(JalvaDorConstant.getEnvironmental() + IP_VERSION_URL, "");
	}

	/** 获取domain */
	public void setDomain(String url) {
		// The key is built from getOrginDomain(), so the domain is stored per origin domain and
		// so, indirectly, per environment. After the origin domain changes, getDomain reads a
		// different key and returns "" until setDomain is called again.
		mPreference.put(getOrginDomain() + DOMAIN, url);
	}

	/** 获取domain */
	public String getDomain() {
		return mPreference.get(getOrginDomain() + DOMAIN, "");
	}

	/** 设置开始动画广告 */
	public void setStartAds(String uri) {
		mPreference.put(KEY_ADS_FLAG, uri);
	}
	
	private static final String IS_NO_REMINDER_HUIDAN_NOTICE = "is_no_reminder_huidan_notice";

	public void setNoReminderHuidanNotice(boolean uri) {
		mPreference.put(IS_NO_REMINDER_HUIDAN_NOTICE, uri);
	}

	public boolean getNoReminderHuidanNotice() {
		return mPreference.get(IS_NO_REMINDER_HUIDAN_NOTICE, false);
	}

	private static final String IS_SEED = "is_seed";

	public void setIsSeed(boolean uri) {
		mPreference.put(IS_SEED, uri);
	}

	public boolean isSeed() {
		return mPreference.get(IS_SEED, false);
	}

	private static final String IS_NEW_WX_PAY = "is_new_wx_pay";

	public void setIsNewWxPay(String uri) {
		mPreference.put(IS_NEW_WX_PAY, uri);
	}

	public String getIsNewWxPay() {
		return mPreference.get(IS_NEW_WX_PAY, "");
	}

	private static final String isWeb = "isWeb";

	public void setIsWeb(boolean uri) {
		mPreference.put(isWeb, uri);
	}

	public boolean isWeb() {
		return mPreference.get(isWeb, false);
	}

	private static final String CHAT_ACTION_HAS_OPEN = "chat_action_has_open";// 标记第一次进入，出现小提示
	private static final String CHAT_ACTION_ITEM_HAS_OPEN = "chat_action_item_has_open";// 标记第一次进入到子元素，出现小提示

	/** 本地区域表更新时间 **/
	public void setZoneLastUpdateTime(long zone_time) {
		// This global zone-table timestamp is not scoped to the shop. The getter's default of 0
		// means "never updated".
		mPreference.put(KEY_ZONE_LAST_UPDATE_TIME, zone_time);
	}

	/** 获取本地区域表更新时间 **/
	public long getZoneLastUpdateTime() {
		return mPreference.get(KEY_ZONE_LAST_UPDATE_TIME, 0L);
	}

	/** 获取本地区域拉取更新时间 **/
	public long getZoneLocalUpdateTime() {
		return mPreference.get(ZONE_LOCAL_UPDATE_TIME, 0L);
	}

	public void setZoneLocalUpdateTime(long time) {
		mPreference.put(ZONE_LOCAL_UPDATE_TIME, time);
	}

	/** 上一次拉取公众号的时间 ***/
	public long getOfficialAccountLocalUpdatedTime() {
		return mPreference.get(getShopId() + OFFICIAL_ACCOUNT_LOCAL_UPDDATE_TIME, 0L);
	}

	public void setOfficialAccountLocalUpdatedTime(long time) {
		mPreference.put(getShopId() + OFFICIAL_ACCOUNT_LOCAL_UPDDATE_TIME, time);
	}

	/** 上一次更新公众号的时间 ***/
	public long getOfficialAccountUpdatedTime() {
		return mPreference.get(getShopId() + OFFICIAL_ACCOUNT_UPDATE_TIME, 0L);
	}

	public void setOfficialAccountUpdatedTime(long time) {
		mPreference.put(getShopId() + OFFICIAL_ACCOUNT_UPDATE_TIME, time);
	}

	/** 获取广告 */
	public String getStartAds() {
		return mPreference.get(KEY_ADS_FLAG, "");
	}

	private static final String KEY_DELETE_TIME = "key_delete_time";

	/** 获取闪屏时间时间 **/
	public void setDeleteTime(long time) {
		mPreference.put(KEY_DELETE_TIME, time);
	}

	public long getDeleteTime() {
		return mPreference.get(KEY_DELETE_TIME, 0L);
	}

	// 引导页，开始页分离
	private static final String IS_NOT_FIRST = "is_not_first";

	/** 是否第一次启动，引导页 ---true 不是第一次启动 **/
	public void setGuideIsNotFIRST(boolean flag) {
		mPreference.put(IS_NOT_FIRST, flag);
	}

	private static final String IS_NOT_CLOSE_NOTICE = "is_not_close_notice";

	/** 是否已关闭通知 **/
	public void setIsClosedNotice(boolean flag) {
		mPreference.put(IS_NOT_CLOSE_NOTICE, flag);
	}

	/** 是否已关闭通知 **/
	public boolean getIsClosedNotice() {
		return mPreference.get(IS_NOT_CLOSE_NOTICE, false);
	}

	private static final String KEY_AUTH_ID = "key_auth_id";

	public void setAuthId(String authId) {
		mPreference.put(KEY_AUTH_ID, authId);
	}

	public String getAuthId() {
		return mPreference.get(KEY_AUTH_ID, "");
	}

	public boolean getGuideIsNotFIRST() {
		return mPreference.get(IS_NOT_FIRST, false);
	}

	private static final String KEY_UPDATE_FLAG = "key_update_flag";

	/** 版本更新flag ****/
	public void setUpdateFlag(String flag) {
		mPreference.put(KEY_UPDATE_FLAG, flag);
	}

	public boolean needSendIntro(String auth,String openid) {
		// Shares its key with getAnnoucementStatus, but defaults to true when nothing has been
		// stored for this shop, auth and openid.
		return mPreference.get(getShopId()+auth+openid, true);
	}
	
	public void setNeedSendIntro(String auth,String openid,boolean flag) {
		mPreference.put(getShopId()+auth+openid, flag);
	}
	
	/** 获取版本更新flag ****/
	public String getUpdateFlag() {
		return mPreference.get(KEY_UPDATE_FLAG, "");
	}
	
	private static final String KEY_SOUND_OBSERVER = "key_sound_observer";

	private static final String KEY_VIBRATION_OBSERVER = "key_vibration_observer";

	public void setSoundObServer(boolean flag) {
		// A "_" separates the shop id from the key name. Sound and vibration both default to true,
		// so they stay on until the shop turns them off.
		mPreference.put(getShopId() + "_" + KEY_SOUND_OBSERVER, flag);
	}

	public boolean isSoundObServer() {
		return mPreference.get(getShopId() + "_" + KEY_SOUND_OBSERVER, true);
	}

	public void setVibrationObServer(boolean flag) {
		mPreference.put(getShopId() + "_" + KEY_VIBRATION_OBSERVER, flag);
	}

	public boolean isVibrationObServer() {
		return mPreference.get(getShopId() + "_" + KEY_VIBRATION_OBSERVER, true);
	}

	public void setAboutUrl(String url) {
		mPreference.put(ABOUT_URL, url);
	}

	private static final String KEY_MAIFOU_DOMAIN = "maifou_domain";

	public void setSupplierId(String url) {
		mPreference.put(SUPPLIER_ID, url);
	}

	private static final String AUTHENTICATED = "0";//是否登录过
	private static final String REGISTER_CODE = "register_code";//邀请码 
	private static final String OPEN_REG = "open_reg";
	private static final String ENT_INFO = "ent_info";
	private static final String FRIENDS_LAST_UPDATED_TIME = "friends_last_update_time";
	private static final String MOBILE_PHONE = "mobile_phone";

	private static final String LOGIN_ACCESS_TOKEN = "accessToken";
	private static final String LAST_ORDER_TYPE = "last_order_type";
	private static final String REQUEST_SMART_SWITCH_SERVICE_TIME = "request_smart_switch_service_time";
	
	private static final String GROUP_LAST_UPDATED_AT = "GROUP_LAST_UPDATED_AT";

	private static final String SUPPLIER_ID = "supplier_id";

   private static final String PASSPORT_INFO="passport_info"; 
	private static final String MSG_TAGS = "msg_tags";

	public void setMsgTags(String msgTags) {
		mPreference.put(MSG_TAGS, msgTags);
	}

	public String getMsgTags() {
		return mPreference.get(MSG_TAGS, "");
	}
	
	private static final String MEMBERNUM="memberNum";
	public void setMemberNum(int memberNum){
		mPreference.put(MEMBERNUM, memberNum);
	}
	
	public int getMemberNum(){
		return mPreference.get(MEMBERNUM, 0);
	}

	private static final String KEY_START_IMG = "key_start_img";
	public void setStartImgUrl(String url) {
		mPreference.put(KEY_START_IMG, url);
	}

	public String getStartImgUrl() {
		return mPreference.get(KEY_START_IMG, "");
	}

	public String getSupplierId() {
		return mPreference.get(SUPPLIER_ID, "");
	}

	private static final String KEY_RECOMMEND = "key_recommend";

	public String getReCommendURL() {
		return mPreference.get(KEY_RECOMMEND, "");
	}

	public void setReCommendURL(String url) {
		mPreference.put(KEY_RECOMMEND, url);
	}

	public String getAboutUrl() {
		return mPreference.get(ABOUT_URL, "https://www.vendor.example/app/");
	}

	public boolean getOpenTeamRecord(String teamId) {
		// The key is the passport id followed by teamId. It returns true only after
		// setOpenTeamRecord, and false if closeOpenTeamRecord was called or nothing was stored.
		return mPreference.get(getPassport_id() + teamId, false);
	}

	public void setOpenTeamRecord(String teamId) {
		mPreference.put(getPassport_id() + teamId, true);
	}

	public void closeOpenTeamRecord(String teamId) {
		mPreference.put(getPassport_id() + teamId, false);
	}

	private static final String HELP_URL = "help_url";

	public void setHelpUrl(String url) {
		mPreference.put(HELP_URL, url);
	}

	public String getHelpUrl() {
		return mPreference.get(HELP_URL, "");
	}

	public String getStarUrl() {
		return mPreference.get(STAR_URL, "http://www.sandbox.vendor.example");
	}

	private static final String YL_DOMAIN = "key_yl_domain";

	public void setYLDomainUrl(String url) {
		String ylUrl = JalvaDorConstant.getMode().getH5Domain();
		mPreference.put(YL_DOMAIN, ylUrl);
	}

	public String getYLDomainUrl() {
		// Returns the stored domain. If it is absent or empty, it falls back to the H5 domain of
		// the current JalvaDorConstant mode, so the result is non-empty whenever that mode
		// supplies one.
		String ylUrl = mPreference.get(YL_DOMAIN, "");
		if (TextUtils.isEmpty(ylUrl)) {
			ylUrl = JalvaDorConstant.getMode().getH5Domain();
		}
		return ylUrl;
	}

	public String getSTATISTICS_URL() {
		return mPreference.get(STATISTICS_URL, "https://vendor.example/stats/statistics");
	}

	// 初始化需登录链接
	public static String getStartUrl() {
		// Static, so it depends on mPreference already being set by getInstance. cleanLoginInfo
		// resets it to "".
		return mPreference.get(KEY_START_URL, "");
	}

	public void setStartUrl(String url) {
		mPreference.put(KEY_START_URL, url);
	}

	// 商品发现url
	public void setFindURl(String url) {
		mPreference.put(KEY_FIND, url);
	}

	public String getFindURL() {
		return mPreference.get(KEY_FIND, "");
	}

	/** im TOKEN */
	public void setIMToken(String token) {
		mPreference.put(IM_TOKEN, token);
	}

	/** im TOKEN */
	public String getIMToken() {
		return mPreference.get(IM_TOKEN, "");
	}

	public void setAuth(String num) {
		// The value is stored under the constant AUTHENTICATED. getAuth returns "0" when nothing
		// is stored, which the getter's own comment treats as not logged in.
		mPreference.put(AUTHENTICATED, num);
	}

	public String getAuth() {
		return mPreference.get(AUTHENTICATED, "0");// 默认未登录
	}

	/** 回显信息url */
	public void setUrl(String url) {
		mPreference.put(URL_ITEM, url);
	}

	/** 回显信息url */
	public String getUrl() {
		return mPreference.get(URL_ITEM, "");
	}

	/** 商家手机号 **/
	public void setMobilePhone(String phone) {
		mPreference.put(MOBILE_PHONE, phone);
	}

	/** 商家手机号 **/
	public String getMobilePhone() {
		return mPreference.get(MOBILE_PHONE, "");
	}

	public void setYZH_partner(String partner) {
		mPreference.put("yzh_partner", partner);
	}

	public String getYZH_partner() {
		return mPreference.get("yzh_partner", "");
	}

	public void setYZH_timestamp(String timestamp) {
		mPreference.put("yzh_timestamp", timestamp);
	}

	public String getYZH_timestamp() {
		return mPreference.get("yzh_timestamp", "");
	}

	public void setYZH_authSign(String authSign) {
		mPreference.put("yzh_auth", authSign);
	}

	public String getYZH_authSign() {
		return mPreference.get("yzh_auth", "");
	}

	public void setUserId(String userId) {
		mPreference.put(USER_ID, userId);
	}

	public String getUserId() {
		return mPreference.get(USER_ID, "");
	}

	private static final String LOGIN_PASSWORD = "password";

	private static final String LOGIN_OPENID = "openid";
	private static final String LOGIN_USER_NAME = "nick_name";

	private static final String LOGIN_HAS_BIND = "has_bind";
	private static final String LOGIN_ACCOUNT_TYPE = "account_type";
	private static final String LOGIN_AVATAR = "avatar";
	private static final String LOGIN_SIGNATURE = "signature";
	private static final String LOGIN_PASSPORTID = "passport_id";
	private static final String LOGIN_UNIONID = "unionid";
	private static final String PAY_TYPES = "pay_types";
	private static final String MMJL_PATTERN = "mmjlPattern"; // 微连开关
	private static final String B_STATUS = "bStatus"; // 微店开关

	private static final String SHOP_ID = "shop_id";
	private static final String ENT_HOMEPAGE = "ent_homepage";
	private static final String SHOP_URL_RULE = "shop_url_rule";
	private static final String PRODUCT_URL_RULE = "product_url_rule";
	private static final String VSHOP_ID = "vshop_id";
	private static final String USER_PROTECTED = "user_protected";

	
	/** 会话标题 **/
	private static final String SESSION_TITLE = "session_title";
	private static final String SPLITE_RULE = "splite_rule";
	private static final String SEARCH_PKEY = "search_p_key";
	private static final String PGY_APPKEY = "pgy_appKey";//蒲公英app key
	private static final String YZH_OPEN = "yzh_open";// 悠之惠是否开启  1 已开启 0  未开启
	private static final String PRESTORE_OPEN = "prestore_open";// 预存款是否开启  1 已开启 0  未开启
	private static final String QIYU_OPEN = "qiyu_open";// 七鱼是否开启  1 已开启 0  未开启
	private static final String QIYU_APP_ID = "qiyu_app_id";// 七鱼app key
	private static final String REALTIME_SEARCH = "realTimeSearch";// 实时搜索关键字

    //记录最后选择的商品
	private static final String PRODSEARCH_PKEY = "prodSearchKey";
	
	private static final String IS_ESC_HOME = "is_esc_home";// 是否进入过主界面
	
	
    //是否有application，receive，service等权限
	private static final String HAS_APPLY_PERMISSIONS = "has_apply_permissions";
	// 注册

	public String getEnt_Info() {
		return mPreference.get(ENT_INFO, "");
	}

	public void setEnt_Info(String ent_info) {
		mPreference.put(PreferenceUtil.ENT_INFO, ent_info);
	}

	public void setOpen_reg(int open_reg) {
		mPreference.put(PreferenceUtil.OPEN_REG, open_reg);
	}

	public int getOpen_reg() {
		return mPreference.get(PreferenceUtil.OPEN_REG, 0);
	}
	
	public void setRegister_code(int register_code) {
		mPreference.put(PreferenceUtil.REGISTER_CODE, register_code);
	}

	public int getRegister_code() {
		return mPreference.get(PreferenceUtil.REGISTER_CODE, 0);
	}
	
	
	public String getPay_types() {
		return mPreference.get(PAY_TYPES,"");
	}
	
	public void setPay_types(String pay_types) {
		mPreference.put(PAY_TYPES, pay_types);
	}
	
	
	/**商品列表实时搜素*/
	
	public void setRealTimeSearch(int realTimeSearch) {
		mPreference.put(REALTIME_SEARCH, realTimeSearch);	
	}
	
	public int getRealTimeSearch() {
		return mPreference.get(REALTIME_SEARCH, 0);	
	}
	
	
	
	/** 为了统一session，passport规则 **/
	public void setPassportSpliteRule(String rule) {
		mPreference.put(SPLITE_RULE, rule);
	}

	public String getPassportSpliteRule() {
		return mPreference.get(SPLITE_RULE, "");
	}
	
	public void setPGYAppKey(String appKey){
		mPreference.put(PGY_APPKEY, appKey);
	}

	public String getPGYAppKey() {
		return mPreference.get(PGY_APPKEY, "");
	}
	
	public void setYzh_open(int yzh_open){
		mPreference.put(YZH_OPEN, yzh_open);
	}
	
	public int getYzh_open() {
		return mPreference.get(YZH_OPEN, 0);
	}
	
	public void setPrestore_open(int prestore_open){
		mPreference.put(PRESTORE_OPEN, prestore_open);
	}
	
	public int getPrestore_open() {
		return mPreference.get(PRESTORE_OPEN, 0);
	}
	
	public void setQiyu_open(int qiyu_open){
		mPreference.put(QIYU_OPEN, qiyu_open);
	}
	
	public int getQiyu_open() {
		return mPreference.get(QIYU_OPEN, 0);
	}
	
	public void setQiyuAppKey(String qiyuAppKey){
		mPreference.put(QIYU_APP_ID, qiyuAppKey);
	}

	public String getQiyuAppKey() {
		return mPreference.get(QIYU_APP_ID, "");
	}

	public void setQiyuTitle(String title){
		mPreference.put(SESSION_TITLE, title);
	}
	
	public String getQiyuTitle() {
		return mPreference.get(SESSION_TITLE, "");
	}

	
	//是否初次进入导航页
	public void setEscHome(boolean isEscHome){
		mPreference.put(IS_ESC_HOME, isEscHome);
	}
	
	//是否初次进入导航页
	public boolean isESCHome(){
		// Defaults to true, so the answer is "yes" until setEscHome(false) is stored.
		return mPreference.get(IS_ESC_HOME, true);
	}

	public void setPermissionsApplied(boolean applied) {
		mPreference.put(HAS_APPLY_PERMISSIONS, applied);
	}

	public boolean getPermissionsApplied() {
		return mPreference.get(HAS_APPLY_PERMISSIONS, false);
	}
	
	//设置白名单
	public void setWhiteListUrl(List<String> list){
		// Goes through save: the list is Java-serialized, Base64-encoded and stored as a single
		// preference string under "whiteListUrl".
		save("whiteListUrl",list);
	}
	
	@SuppressWarnings("unchecked")
	public List<String> getWhiteListUrl(){
		// The cast is unchecked. It returns null when nothing was saved or the stored string can
		// no longer be decoded or deserialized.
		return (List<String>) get("whiteListUrl");
	}
	
	//获取微连开关
	public void setMmjlPattern(String mmjlPattern){
		mPreference.put(MMJL_PATTERN, mmjlPattern);
	}
	
	public String getMmjlPattern() {
		return mPreference.get(MMJL_PATTERN, "");
	}
	
	public void setBStatus(String bStatus){
		mPreference.put(B_STATUS, bStatus);
	}
	
	public String getBStatus() {
		return mPreference.get(B_STATUS, "");
	}
	
	private static final String B_AUTH_OPEN = "b_auth_open";// 是否开启B类商品授权 1开启,0 未开启

	public void setB_auth_open(int b_auth_open){
		mPreference.put(B_AUTH_OPEN, b_auth_open);
	}
	
	public int getB_auth_open() {
		return mPreference.get(B_AUTH_OPEN, 0);
	}
	
	/** 设置邀请码 ***/
	public void setInviteRegisterCode(String inviteRegisterCode){
		mPreference.put(INVITEREGISTERCODE, inviteRegisterCode);
	}
	public String getInviteRegisterCode() {
		return mPreference.get(INVITEREGISTERCODE, "");
	}
	
	
	private static final String MENTOR_INFO="mentor_info";
	 /** 设置邀请自己的导师 ***/
    public void setMentorInfo(String mentor_info){
    	mPreference.put(MENTOR_INFO, mentor_info);
    }
    public String getMentorInfo() {
		return mPreference.get(MENTOR_INFO, "");
	}
    
    private static final String ROBOT_URL="robot_url";
    /** 设置机器人链接 ***/
    public void setRobot_url(String robot_url){
    	mPreference.put(ROBOT_URL, robot_url);
    }
    public String getRobot_url() {
		return mPreference.get(ROBOT_URL, "");
	}
    
    private static final String CUSTOM_SERVICE_URL="custom_service_url";
    /** 设置客服链接 ***/
    public void setCustom_service_url(String custom_service_url){
    	mPreference.put(CUSTOM_SERVICE_URL, custom_service_url);
    }
    public String getCustom_service_url() {
		return mPreference.get(CUSTOM_SERVICE_URL, "");
	}
    
  /** 第一次初始化微小店url的请求完成 */
  private static final String FIRST_STORE_CHOICE = "first_store_choice";
  public boolean getFirstStoreChoice(){
	  return mPreference.get(FIRST_STORE_CHOICE, false);
  }
  public void setFirstStoreChoice(boolean flag){
	  mPreference.put(FIRST_STORE_CHOICE, flag);
  }
    
	public String getPassport_id() {
		return mPreference.get(LOGIN_PASSPORTID, "");
	}

	private static final String INVITEREGISTERCODE="inviteRegisterCode";// 产商接口请求 字段

	public void setPassword(String password) {
		mPreference.put(LOGIN_PASSWORD, password);
	}

	public void setLoginPhone(String phone) {
		mPreference.put(LOGIN_PHONE, phone);
	}
	
	public String getPassword() {
		return mPreference.get(LOGIN_PASSWORD, "");
	}

	public String getLoginPhone() {
		return mPreference.get(LOGIN_PHONE, "");
	}

	public boolean getHasBind() {
		// Reads the bind state with a default of 2. Only a stored value of 1 counts as bound, so a
		// value that is unset, or set to 2 by cleanLoginInfo, yields false.
		return mPreference.get(LOGIN_HAS_BIND, 2) == 1;
	}

	public String getAccountType() {
		// Falls back to "shop" when no account type has been stored.
		return mPreference.get(LOGIN_ACCOUNT_TYPE, "shop");
	}

	public String getShopId() {
		return mPreference.get(SHOP_ID, "");
	}
	/**店铺号**/

	public String getAvatar() {
		return mPreference.get(LOGIN_AVATAR, "");
	}

	public String getSignature() {
		return mPreference.get(LOGIN_SIGNATURE, "");
	}

	private static final String LOGIN_PHONE = "login_phone";
	private static final String PHONE = "phone";

	private static Context mContext;

	public void setShopId(String shopId) {
		mPreference.put(SHOP_ID, shopId);
	}

	public void setInitInfoStr(String entHomePage) {
		mPreference.put(ENT_HOMEPAGE, entHomePage);
	}

	public String getInitInfoStr() {
		return mPreference.get(ENT_HOMEPAGE, "");
	}

	/** 店铺分享链接规则 **/
	public void setShopUrlRule(String shopUrlRule) {
		mPreference.put(SHOP_URL_RULE, shopUrlRule);
	}

	public String getShopUrlRule() {
		return mPreference.get(SHOP_URL_RULE, "");
	}

	/** 商品详情分享链接规则 **/
	public void setProductUrlRule(String productUrlRule) {
		mPreference.put(PRODUCT_URL_RULE, productUrlRule);
	}

	public String getProductUrlRule() {
		return mPreference.get(PRODUCT_URL_RULE, "");
	}

	/** 微店id **/
	public void setVShopId(String vShopId) {
		mPreference.put(VSHOP_ID, vShopId);
	}

	public String getVShopId() {
		return mPreference.get(VSHOP_ID, "");
	}

	public void setUserProtected(int userProtected) {
		mPreference.put(USER_PROTECTED, userProtected);
	}

	public int getUserProtected() {
		// The default of 1 applies when nothing was stored.
		return mPreference.get(USER_PROTECTED, 1);
	}

	/**
	 * 用户passport_id
	 * 
	 * @param passport_id
	 */
	public void setPassportId(String passport_id) {
		mPreference.put(LOGIN_PASSPORTID, passport_id);
		// Also mirrors the id into MemoryData, so the in-memory and stored passport ids change
		// together. cleanLoginInfo relies on this to clear both with one call.
		MemoryData.setPassportId(passport_id);
	}

	public void setOpenid(String openid) {
		mPreference.put(LOGIN_OPENID, openid);

	}

	public String getOpenid() {
		return mPreference.get(LOGIN_OPENID, "");
	}

	/**
	 * 用户昵称
	 * 
	 * @param nick_name
	 */
	public void setNickName(String nick_name) {
		mPreference.put(LOGIN_USER_NAME, nick_name);

	}

	public String getNickName() {
		return mPreference.get(LOGIN_USER_NAME, "");
	}

	public void setUnionid(String unionid) {
		mPreference.put(LOGIN_UNIONID, unionid);
	}

	/**
	 * 是否绑定 2 未绑定，1 已绑定
	 * 
	 * @param num
	 */
	public void setBind(int num) {
		mPreference.put(LOGIN_HAS_BIND, num);
	}

	/**
	 * 用户头像uri
	 * 
	 * @param uri
	 */
	public void setAvatar(String uri) {
		mPreference.put(LOGIN_AVATAR, uri);
	}

	/**
	 * 用户签名
	 * 
	 * @param signature
	 */
	public void setSignature(String signature) {
		mPreference.put(LOGIN_SIGNATURE, signature);
	}

	/**
	 * 用户所用手机
	 * 
	 * @param phone
	 */
	public void setPhone(String phone) {
		mPreference.put(PHONE, phone);
	}

	public String getPhone() {
		return mPreference.get(PHONE, "");
	}

	private static final String ACCESS_TOKEN_TIME = "accesstoken_time";
	private static final String AGENT_TOKEN_EXPIRE = "agentTokenExpire";

	public String getLastAgentToken(Context context, String passport_id) {
		// readObject returns null when the file is missing, holds a serialized null, or fails to
		// deserialize. A map without an entry for passport_id also yields null.
		Serializable s = readObject(context, AgentTokenFile);
		if (null != s) {
			Map map = (Map) s;
			String lastAgentToken = (String) map.get(passport_id);
			return lastAgentToken;
		} else {
			return null;
		}
	}

	public void setLastAgentToken(Context context, String passport_id, String agent_token) {
		// A read-modify-write of the whole file: it loads the existing map, or starts an empty
		// one, then adds or replaces the entry for passport_id and rewrites the file. Tokens
		// stored for other passport ids are kept.
		Serializable s = readObject(context, AgentTokenFile);
		Map map;
		if (null != s) {
			map = (Map) s;
		} else {
			map = new HashMap();
		}

		map.put(passport_id, agent_token);
		saveObject(context, (Serializable) map, AgentTokenFile);
	}

	private void clearAgentToken() {
		// Writes a serialized null rather than deleting the file. Later readObject calls therefore
		// return null, and getLastAgentToken returns null for every passport id.
		saveObject(mContext, null, AgentTokenFile);
	}

	public void setAgentTokenExpire(long time) {
		// Stores the argument multiplied by 1000, so 7200 is stored as 7200000 and
		// getAgentTokenExpire returns the scaled value. cleanLoginInfo passes 0, which stays 0.
		mPreference.put(AGENT_TOKEN_EXPIRE, time * 1000);
	}

	public long getAgentTokenExpire() {
		return mPreference.get(AGENT_TOKEN_EXPIRE, 0L);
	}

	/** 设置登录的access_token **/
	public void setAccessToken(String access_token) {
		String tokenType = "Bearer ";
		// Prepends "Bearer " so getAccessToken returns the string in the form of the HTTP Bearer
		// authorization scheme. Because cleanLoginInfo passes "", the stored value after cleanup
		// is "Bearer " rather than an empty string.
		String token = tokenType + access_token;
		mPreference.put(LOGIN_ACCESS_TOKEN, token);
	}

	/** 获取登录的accessToken **/
	public String getAccessToken() {
		return mPreference.get(LOGIN_ACCESS_TOKEN, "");
	}

	public void setAccessTokenSaveTime(long input) {
		mPreference.put(ACCESS_TOKEN_TIME, input);
	}

	public long getAccessTokenSaveTime() {
		return mPreference.get(ACCESS_TOKEN_TIME, 0L);
	}

	private static final String AgentTokenFile = "agentTokenFile";

	public String getSearchkey() {
		return mPreference.get(SEARCH_PKEY, "");
	}

	public void setSearchkey(String keys) {
		mPreference.put(SEARCH_PKEY, keys);
	}
	public String getProductSearchKey()
	{
		return mPreference.get(PRODSEARCH_PKEY, "");

	}
	public void setProductSearchKey(String key)
	{
		mPreference.put(PRODSEARCH_PKEY, key);
	}

	public boolean isLogin() {
		// All three must hold: a non-empty shop id, a stored bind value of 1, and a non-empty IM
		// token. cleanLoginInfo resets each of them, so isLogin is false right after it.
		return !TextUtils.isEmpty(getShopId()) && getHasBind() && !TextUtils.isEmpty(getIMToken());
	}

	/** 清除登录信息 **/
	public void cleanLoginInfo() {
		MLog.e("cleanLoginInfo","清除登录信息");
		// The account preferences are reset first, then the agent-token file, then cookies and
		// WebView caches, and finally the supplier id.
		setBind(2);
		setShopId("");
		setIMToken("");
		setStartUrl("");
		setPassportId("");
		setShopId("");
		setNickName("");
		setAvatar("");
		setPassword("");
		setOpenid("");
		setUnionid("");
		setAccessToken("");
		setPassword("");
		setMobilePhone("");
		setAuthId("");
		setInitInfoStr("");
		setAgentTokenExpire(0);
		// Uses the static mContext, so initialization must have run before a logout is performed.
		clearAgentToken();

		clearCookiesAndCache();
        setSupplierId("");
	}

	public void clearCookiesAndCache() {

		//清除cookie
		CookieSyncManager.createInstance(mContext);
		// removeAllCookie clears the whole WebView cookie store of the app, not only cookies tied
		// to the current account. The sync manager is created from mContext before the cookie
		// manager is used.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

		clearWebViewCache(mContext);
	}

	public void clearWebViewCache(Context thisContext) {
		// 清理Webview缓存数据库
		try {
			// Failures while deleting the two WebView databases are caught and logged, so the
			// directory deletion below still runs.
			thisContext.deleteDatabase("webview.db");
			thisContext.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WebView 缓存文件
		File appCacheDir = new File(thisContext.getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME);


		// The two directories are the files directory plus "/webcache" and the cache directory
		// plus "/webviewCache". Each is passed to FileUtils.deleteFile only if it exists.
		File webviewCacheDir = new File(thisContext.getCacheDir().getAbsolutePath() + "/webviewCache");

		// 删除webviewCache
		if (webviewCacheDir.exists()) {
			FileUtils.deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存目录
		if (appCacheDir.exists()) {
			FileUtils.deleteFile(appCacheDir);
		}
	}

	public String getUnionid() {
		return mPreference.get(LOGIN_UNIONID, "");
	}

	private static final String APP_CACHE_DIRNAME = "/webcache"; // web 缓存目录

	/** 保存对象 **/
	public boolean saveObject(Context ctx, Serializable ser, String filename) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier content of the file. The method returns true once
			// the object is written and flushed, and false, after logging, if any exception
			// occurs.
			fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				// Both streams are closed in the finally block, and any error while closing is
				// ignored.
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/** 是否存在缓存 **/
	private boolean isExistDataCache(Context cxt, String cacheFile) {
		boolean exist = false;
		File data = cxt.getFileStreamPath(cacheFile);
		if (data.exists())
			exist = true;
		return exist;
	}

	/** 读取对象 **/
	@SuppressWarnings("unused")
	public Serializable readObject(Context ctx, String filename) {
		// A file that does not exist returns null at once, without opening a stream.
		if (!isExistDataCache(ctx, filename))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = ctx.openFileInput(filename);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 反序列化失败 - 删除缓存文件
			if (e instanceof InvalidClassException) {
				// An InvalidClassException means the stored data no longer matches the current
				// class, so the file is deleted. The next read then returns null at once and the
				// next save starts fresh. Other failures leave the file in place.
				File data = ctx.getFileStreamPath(filename);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		// Every failure path reaches this line, so callers only ever see null or the deserialized
		// object.
		return null;
	}

	// Save object
	private static String Object2String(Object obj) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// The object's Java-serialized bytes are Base64-encoded with the DEFAULT flag, which
			// String2Object also uses to decode. An IOException is logged and null is returned.
			String str = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			oos.close();
			return str;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Object String2Object(String str) {
		// Decodes and then deserializes. Any exception, including malformed Base64 or a class
		// mismatch, is logged and turned into null.
		byte[] base64String = Base64.decode(str.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(base64String);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void save(String key, Object obj) {
		String str = Object2String(obj);
		mPreference.put(key, str);
	}

	public static Object get(String key) {
		// Returns null when the key is absent, so get does not attempt to decode anything that was
		// never saved.
		String str = (String) mPreference.get(key, null);
		if (str != null) {
			return String2Object(str);
		}
		return null;
	}
	
	private static final String CURRENT_ENVIRONMENTAL = "current_environmental";
	public String getEnvironmental() {
		return mPreference.get(CURRENT_ENVIRONMENTAL,"");
	}

	public void setEnvironmental(String env) {
		mPreference.put(CURRENT_ENVIRONMENTAL,env);
	}

	//special for home search key
	public static String[] getHistoryKey() {
		// The stored keys are joined with ";" and newest first, because saveKey prepends. The
		// method returns null, not an empty array, when nothing is stored.
		if(!TextUtils.isEmpty(PreferenceUtil.getInstance().getSearchkey())) {
			return PreferenceUtil.getInstance().getSearchkey().split(";");
		}
		return null;
	}

	public static void saveKey(String key) {

		// Prepends the key unless it is already among the stored entries. Starting from "shoes",
		// saveKey("bag") gives "bag;shoes", and a later saveKey("shoes") leaves it unchanged
		// rather than moving it to the front.
		if(!TextUtils.isEmpty(PreferenceUtil.getInstance().getSearchkey())) {
			String[] arr = PreferenceUtil.getInstance().getSearchkey().split(";");
			List<String> arrayList = new ArrayList<>();
			Collections.addAll(arrayList,arr);
			if(!arrayList.contains(key)) {
				PreferenceUtil.getInstance().setSearchkey(key+";"+PreferenceUtil.getInstance().getSearchkey());
			}
		} else {
			PreferenceUtil.getInstance().setSearchkey(key);
		}
	}

	/** maifou域名 **/
	public void setMaiFouDomain(String url) {
		mPreference.put(KEY_MAIFOU_DOMAIN, url);
	}

	public String getMaiFouDomain() {
		return mPreference.get(KEY_MAIFOU_DOMAIN, "");
	}


	/** 设置店铺图片Logo **/
	private static final String SHOP_LOGO = "shop_logo";

	public void setShopLogo(String imgLogo) {
		mPreference.put(SHOP_LOGO, imgLogo);
	}

	public String getShopLogo() {
		return mPreference.get(SHOP_LOGO, "");
	}

	/** 是否已经展示过分享 shop pop */
	private static final String IS_SHOWED_SHOP_POP = "isShowedShopPop";

	public void setShowShareShopPop() {
		// Writes false. isShowedShareShopPop returns its default of true until this has been
		// called once.
		mPreference.put(IS_SHOWED_SHOP_POP, false);
	}

	public boolean isShowedShareShopPop() {
		return mPreference.get(IS_SHOWED_SHOP_POP, true);
	}

	private static final String SHOP_QQ = "shop_qq";

	/** 第三方定制 **/
	public void setShopQQ(String qq) {
		mPreference.put(SHOP_QQ, qq);
	}

	private static final String SHOP_DESC = "shop_desc";

	public void setShopDesc(String desc) {
		mPreference.put(SHOP_DESC, desc);
	}

	private static final String SHOP_TITLE = "shop_title";

	public void setShopTitle(String shopTitle) {
		mPreference.put(SHOP_TITLE, shopTitle);
	}

	private static final String SHOP_BANNER = "shop_banner";

	public void setShopBanner(String shopBanner) {
		mPreference.put(SHOP_BANNER, shopBanner);
	}

	public String getShopTitle() {
		return mPreference.get(SHOP_TITLE, "");
	}

	public String getShopQQ() {
		return mPreference.get(SHOP_QQ, "");
	}

	public String getShopBanner() {
		return mPreference.get(SHOP_BANNER, "");
	}

	public String getShopDesc() {
		return mPreference.get(SHOP_DESC, "");
	}

	private static final String SUPPLIER_TITLE = "supplier_title";

	public void setSupplierTitle(String supplier_title) {
		mPreference.put(SUPPLIER_TITLE, supplier_title);
	}

	public String getSupplierTitle() {
		return mPreference.get(SUPPLIER_TITLE, "");

	}

	/** 获取店铺资料 **/
	public static String getShopItem() {
		// Calls getInstance only to get the current shop id for the key, so each shop has its own
		// shop-info string, with "" when absent.
		return (String) mPreference.get(getInstance().getShopId() + "shopInfo", "");
	}

	public static void saveShopInfo(String input) {
		mPreference.put(getInstance().getShopId() + "shopInfo", input);
	}

	public static void saveListCovers(String input) {
		mPreference.put(getInstance().getShopId() + "listCovers", input);
	}

	public static String getListCovers() {
		return (String) mPreference.get(getInstance().getShopId() + "listCovers", "");
	}

	public static long getAppTabLastUpdateTime() {
		// These material timestamps default to 1 rather than 0 when this shop has stored nothing.
		return (long) mPreference.get(getInstance().getShopId() + "materialTabUpdateTime", 1L);
	}

	public static void saveAppTabLastUpdateTime(long input) {
		mPreference.put(getInstance().getShopId() + "materialTabUpdateTime", input);
	}

	public static void saveMaterialProductTime(long input) {
		mPreference.put(getInstance().getShopId() + "materialProductTime", input);
	}

	public static long getMaterialProductTime() {
		return (long) mPreference.get(getInstance().getShopId() + "materialProductTime", 1L);
	}

	public static long getMaterialBannerUpdateTime() {
		return (long) mPreference.get(getInstance().getShopId() + "materialBannerUpdateTime", 1L);
	}

	public static void saveMaterialBannerUpdateTime(long input) {
		mPreference.put(getInstance().getShopId() + "materialBannerUpdateTime", input);
	}

	/** 存取json **/
	public static void saveApptabList(String json) {
		// The tab, banner and project JSON strings are each stored per shop and read back as ""
		// when absent.
		mPreference.put(getInstance().getShopId() + "appTabList", json);
	}

	public static String getApptabList() {
		return (String) mPreference.get(getInstance().getShopId() + "appTabList", "");
	}

	public static void saveMaterialBanner(String json) {
		mPreference.put(getInstance().getShopId() + "materialBanner", json);
	}

	public static String getMaterialBanner() {
		return (String) mPreference.get(getInstance().getShopId() + "materialBanner", "");
	}

	public static void saveMaterialProject(String json) {
		mPreference.put(getInstance().getShopId() + "materialProject", json);
	}

	public static String getMaterialProject() {
		return (String) mPreference.get(getInstance().getShopId() + "materialProject", "");
	}

}
