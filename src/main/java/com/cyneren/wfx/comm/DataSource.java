package com.cyneren.wfx.comm;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.jalvador.comm.GetResourceUtil;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.emojicon.Emojicon;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.module.order.OrderMainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide static state shared between screens. Nothing here is synchronized, so it is meant
 * to be read and written from the main thread; all values are lost when the process dies unless
 * they are also written to PreferenceUtil.
 */
public class DataSource {

    //表情数据
    private static List<Emojicon> emojicons = new ArrayList<>();

    /**
     * Starts at 1003 and keeps whatever was last set; callers set it before opening the address
     * editor.
     */
    private static int ADDRESS_EDIT_TYPE = 1003;

    public static String orginDomain;
    private static String domain = "";
    private static String wechat_code;
    private static String userAgent;

    /**
     * -1000 means no payment result has been recorded yet.
     */
    private static int pay_result = -1000;

    /**
     * The returned list is the live static list, so callers add and remove activities directly,
     * and entries stay referenced until removed.
     */
    private static List<Activity> lastActivities = new ArrayList<>();
    private static boolean goToFound;
    private static boolean goToShop = false; //首页是否跳转到店铺
    private static int shopTab = -1;
    private static boolean refreshShopCart = false; //是否刷新购物车

    /**
     * Holds a static reference to an activity; it must be cleared or replaced, or the activity
     * outlives its screen.
     */
    private static OrderMainActivity orderdMainActivity;

    /**
     * Scratch lists handed out by reference for passing data between screens; any caller's changes
     * are seen by all.
     */
    private static List<TeamBean> tmpTeamBeanList = new ArrayList<>();
    private static List<ContactBean> tmpContactBeanList = new ArrayList<>();

    private static String DEFAULT_MESSAGE_TITLE = "";

    private static int cartSkuCount = 0;

    public static String currentTeam_id = "";
    public static String currentTarget_id = "";

    public static boolean cleanHistoryMessage = false;

    private static String friendApplyInfo;
    private static long friendApplyCount;

    public static List<TeamBean> getTmpTeamBeanList() {
        return tmpTeamBeanList;
    }

    public static List<ContactBean> getTmpContactBeanList() {
        return tmpContactBeanList;
    }

    public static int getAddressEditType() {
        return ADDRESS_EDIT_TYPE;
    }

    public static void setAddressEditType(int addressEditType) {
        ADDRESS_EDIT_TYPE = addressEditType;
    }

    public static String getWechat_code() {
        return wechat_code;
    }

    public static void setWechat_code(String wechat_code) {
        DataSource.wechat_code = wechat_code;
    }

    public static int getPay_result() {
        return pay_result;
    }

    public static void setPay_result(int pay_result) {
        DataSource.pay_result = pay_result;
    }

    /**
     * Lazy load: an empty or null cached value falls back to preferences on every call until a
     * non-empty value is found.
     */
    public static String getOrginDomain() {
        if (TextUtils.isEmpty(orginDomain))
            orginDomain = PreferenceUtil.getInstance().getOrginDomain();
        return orginDomain;
    }

    /**
     * Writes both the memory copy and preferences, so the value survives a restart.
     */
    public static void setOrginDomain(String orginDomain) {
        DataSource.orginDomain = orginDomain;
        PreferenceUtil.getInstance().setOrginDomain(orginDomain);
    }

    public static String getDomain() {
        if (TextUtils.isEmpty(domain)) {
            domain = PreferenceUtil.getInstance().getDomain();
        }
        return domain;
    }

    public static int getCartSkuCount() {
        return cartSkuCount;
    }

    public static void setCartSkuCount(int cartSkuCount) {
        DataSource.cartSkuCount = cartSkuCount;
    }

    public static String getFriendApplyInfo() {
        if (TextUtils.isEmpty(friendApplyInfo)) {
            friendApplyInfo = PreferenceUtil.getInstance().getLastFriendApplyInfo();
        }
        return friendApplyInfo;
    }

    public static void setFriendApplyInfo(String friendApplyInfo) {
        DataSource.friendApplyInfo = friendApplyInfo;
        PreferenceUtil.getInstance().setLastFriendApplInfo(friendApplyInfo);
    }

    /**
     * Zero doubles as "not loaded", so a stored count of 0 is re-read from preferences on each
     * call.
     */
    public static long getFriendApplyCount() {
        if (friendApplyCount == 0) {
            friendApplyCount = PreferenceUtil.getInstance().getFriendApplyCount();
        }
        return friendApplyCount;
    }

    public static void setFriendApplyCount(long friendApplyCount) {
        DataSource.friendApplyCount = friendApplyCount;
        PreferenceUtil.getInstance().setFriendApplyCount(friendApplyCount);
    }

    public static void setDomain(String domain) {
        DataSource.domain = domain;
        PreferenceUtil.getInstance().setDomain(domain);
    }

    /**
     * Not cached; each call reads preferences.
     */
    public static String getIp_version_url() {
        return PreferenceUtil.getInstance().getIPVersionUrl();
    }

    public static void setIp_version_url(String ip_version_url) {
        PreferenceUtil.getInstance().setIPVersionUrl(ip_version_url);
    }

    public static OrderMainActivity getOrderMainActivity() {
        return orderdMainActivity;
    }

    public static void setOrderdMainActivity(OrderMainActivity orderdMainActivity) {
        DataSource.orderdMainActivity = orderdMainActivity;
    }

    public static boolean isGoToFound() {
        return goToFound;
    }

    public static void setGoToFound(boolean goToFound) {
        DataSource.goToFound = goToFound;
    }

    public static List<Activity> getLastActivities() {
        return lastActivities;
    }


    public static boolean isGoToShop() {
        return goToShop;
    }

    public static void setGoToShop(boolean goToShop) {
        DataSource.goToShop = goToShop;
    }

    public static void setShopTab(int pos) {
        shopTab = pos;
    }

    public static int getShopTab() {
        return shopTab;
    }

    public static String getGroupTitle(Context context) {
        return GetResourceUtil.getString(context, R.string.str_title_group_title);
    }

    public static boolean isCleanHistoryMessage() {
        return cleanHistoryMessage;
    }

    public static void setCleanHistoryMessage(boolean cleanHistoryMessage) {
        DataSource.cleanHistoryMessage = cleanHistoryMessage;
    }

    /**
     * Ensures the storage directory exists and returns a File under it. The create branch only
     * runs when the path is missing yet isFile() is true, which cannot both hold, so it never
     * creates the file; callers get a path that may not exist. Returns null only from that branch.
     */
    public static File getWfxTmpFile(String name) {
        File file = new File(Utils.getStorageDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        File newFile = new File(file.getPath(), name);
        if (!newFile.exists() && newFile.isFile()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return newFile;
    }

    /**
     * Same behaviour as getWfxTmpFile: same directory, same unreachable create branch.
     */
    public static File getWfxNineFile(String name) {
        File file = new File(Utils.getStorageDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        File newFile = new File(file.getPath(), name);
        if (!newFile.exists() && newFile.isFile()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return newFile;
    }

    public static String getDefaultMessageTitle() {
        return DEFAULT_MESSAGE_TITLE;
    }

    /**
     * Loads the emoji list once on first use through the application instance; if the loaded list
     * is empty it retries on each call.
     */
    public static List<Emojicon> getEmojicons() {
        if (emojicons.size() == 0) {
            AndroidEmoji.init(JalvadorApplication.instance);
            emojicons = AndroidEmoji.getEmojiList();
        }
        return emojicons;
    }

    public static void cleanEmojis() {
    }

    private static File cacheImageFile = null;

    private static File cacheGlideFile = null;

    /**
     * Built once under external storage; the directory itself is not created here.
     */
    public static File getCacheImgFilePath() {
        if (cacheImageFile == null) {
            cacheImageFile = new File(Environment.getExternalStorageDirectory(), "yl/cacheImgDir");
        }
        return cacheImageFile;
    }

    /**
     * Nested under the image cache directory, so it changes along with getCacheImgFilePath.
     */
    public static File getCacheGlideFilePath() {
        if (cacheGlideFile == null) {
            cacheGlideFile = new File(getCacheImgFilePath(), "glideImgDir");
        }
        return cacheGlideFile;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String userAgent) {
        DataSource.userAgent = userAgent;
    }

    public static boolean isRefreshShopCart() {
        return refreshShopCart;
    }

    public static void setRefreshShopCart(boolean refreshShopCart) {
        DataSource.refreshShopCart = refreshShopCart;
    }

    public static String getCurrentTeam_id() {
        return currentTeam_id;
    }

    public static void setCurrentTeam_id(String currentTeam_id) {
        DataSource.currentTeam_id = currentTeam_id;
    }

    public static String getCurrentTarget_id() {
        return currentTarget_id;
    }

    public static void setCurrentTarget_id(String currentTarget_id) {
        DataSource.currentTarget_id = currentTarget_id;
    }
}
