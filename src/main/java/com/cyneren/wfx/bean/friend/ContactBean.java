/*
 * Models one contact or conversation entry that links the current account (from_* fields) to
 * another account (to_* fields), with follow and friendship state, unread count, sort letters and
 * account type. Every setter returns this, so values can be chained in one expression. Only a few
 * methods derive an answer rather than return a field: isFriend reads friend_status,
 * getFriendName(Context) asks UserLogic for a name built from to_userinfo, and the is...Message
 * checks compare account_type against fixed strings. Fields are declared in among the methods, and
 * where they sit does not change behaviour.
 */
package com.cyneren.wfx.bean.friend;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.logic.UserLogic;

public class ContactBean extends BaseData {

    private String id;
    private String from_passport_id;                // 自己需要关联的
    private int second_sort;
    private String from_b_id;
    private String to_passport_id;              // 对方
    private String to_b_id;
    private long unreadCount;       //对方发来消息未读数
    /**
     * 待处理的好友请求状态：to_request 已处理：deal 对company向user的请求：from_request
     */
    private String follow_status;

    public String getId() {
        return id;
    }

    /**
     * Setters return this so calls chain, e.g. new ContactBean().setId(a).setTo_passport_id(b)
     * builds and fills one object in a single expression.
     */
    public ContactBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getFrom_passport_id() {
        return from_passport_id;
    }

    public ContactBean setFrom_passport_id(String from_passport_id) {
        this.from_passport_id = from_passport_id;
        return this;
    }

    public int getSecond_sort() {
        return second_sort;
    }

    public ContactBean setSecond_sort(int second_sort) {
        this.second_sort = second_sort;
        return this;
    }

    public String getFrom_b_id() {
        return from_b_id;
    }

    public ContactBean setFrom_b_id(String from_b_id) {
        this.from_b_id = from_b_id;
        return this;
    }

    public String getTo_passport_id() {
        return to_passport_id;
    }

    public ContactBean setTo_passport_id(String to_passport_id) {
        this.to_passport_id = to_passport_id;
        return this;
    }

    public String getTo_b_id() {
        return to_b_id;
    }

    public ContactBean setTo_b_id(String to_b_id) {
        this.to_b_id = to_b_id;
        return this;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public ContactBean setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
        return this;
    }

    public String getFollow_status() {
        return follow_status;
    }

    public ContactBean setFollow_status(String follow_status) {
        this.follow_status = follow_status;
        return this;
    }

    public String getFollowed_at() {
        return followed_at;
    }

    public ContactBean setFollowed_at(String followed_at) {
        this.followed_at = followed_at;
        return this;
    }

    public String getFriend_status() {
        return friend_status;
    }

    public ContactBean setFriend_status(String friend_status) {
        this.friend_status = friend_status;
        return this;
    }

    public String getBe_friend_at() {
        return be_friend_at;
    }

    public ContactBean setBe_friend_at(String be_friend_at) {
        this.be_friend_at = be_friend_at;
        return this;
    }

    public String getCreated_at() {
        return created_at;
    }

    public ContactBean setCreated_at(String created_at) {
        this.created_at = created_at;
        return this;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public ContactBean setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
        return this;
    }

    public HttpUserInfoBean getFrom_userinfo() {
        return from_userinfo;
    }

    public ContactBean setFrom_userinfo(HttpUserInfoBean from_userinfo) {
        this.from_userinfo = from_userinfo;
        return this;
    }

    public HttpUserInfoBean getTo_userinfo() {
        return to_userinfo;
    }

    /**
     * 跟进关注用户时间
     */
    private String followed_at;

    /**
     * 好友状态：曾好友：old_friend 是好友：friend 是陌生人：stranger
     */
    private String friend_status;
    private String be_friend_at;
    private String created_at;
    private String updated_at;
    private HttpUserInfoBean from_userinfo;
    /**
     * Letter key for sorting or grouping a contact list. Nothing in this class computes it, so it
     * stays null until setSortLetters is called.
     */
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public ContactBean setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
        return this;
    }

    /**
     * Answers from friend_status alone. Null or empty gives false, "friend" gives true, and any
     * other value, such as "old_friend" or "stranger", gives false. TextUtils.isEmpty runs first
     * so that equals is never called on null, and the match is case-sensitive.
     */
    public boolean isFriend() {
        if (TextUtils.isEmpty(friend_status)) return false;
        if (friend_status.equals("friend")) return true;
        return false;
    }

    /**
     * The name is computed by UserLogic.getName from to_userinfo and the given Context, while
     * getFriendName() with no argument returns the stored friendName field, so the two calls can
     * give different results.
     */
    public String getFriendName(Context context) {
        return UserLogic.getName(to_userinfo, context);
    }

    /**
     * Returns the stored flag, which is false until setGroup(true) is called.
     */
    public boolean isGroup() {
        return group;
    }

    public ContactBean setGroup(boolean group) {
        this.group = group;
        return this;
    }

    private boolean group;
    private HttpUserInfoBean to_userinfo;

    public ContactBean setTo_userinfo(HttpUserInfoBean to_userinfo) {
        this.to_userinfo = to_userinfo;
        return this;
    }

    /**
     * 是否是好友
     */
    public ContactBean setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
        return this;
    }

    private boolean isFriend;

    public String getFriendName() {
        return friendName;
    }

    public ContactBean setFriendName(String friendName) {
        this.friendName = friendName;
        return this;
    }

    private String friendName;

    /**
     * 是否是官方用户
     */
    public boolean isOfficialAccount() {
        return isOfficialAccount;
    }

    /**
     * Sets the flag read by isOfficialAccount. It is independent of account_type, so the
     * is...Message checks below are not affected by it.
     */
    public ContactBean setOfficialAccount(boolean officialAccount) {
        isOfficialAccount = officialAccount;
        return this;
    }

    private boolean isOfficialAccount;

    /**
     * 0:启用1:禁用2:已删除
     */
    private int disable;

    public int getDisable() {
        return disable;
    }

    public ContactBean setDisable(int disable) {
        this.disable = disable;
        return this;
    }

    /**
     * 账户类型(普通,新好友消息,系统消息，优惠活动消息等)
     */
    private String account_type;

    public String getAccount_type() {
        return account_type;
    }

    public ContactBean setAccount_type(String account_type) {
        this.account_type = account_type;
        return this;
    }

    /**
     * Null-safe because the constant is the receiver of equals: a null account_type gives false.
     * Each of these checks matches one exact, case-sensitive string, and the five strings differ,
     * so at most one of them is true for a given account_type.
     */
    public boolean isNewFriendMessage() {
        return "constant_new_friend_message".equals(getAccount_type());
    }

    /**
     * Matches one fixed account_type code exactly. Any other value, including null, gives false.
     */
    public boolean isSysNoticeMessage() {
        return "OA_system_B8QP".equals(getAccount_type());
    }

    /**
     * 互动消息
     */
    public boolean isInteractionMessage() {
        return "OA_system_XPTV".equals(getAccount_type());
    }

    /**
     * 交易消息
     */
    public boolean isTranscationMessage() {
        return "OA_system_MHAA".equals(getAccount_type());
    }

    /**
     * 物流提醒
     */
    public boolean isLogisticsMessage() {
        return "OA_system_18YDG".equals(getAccount_type());
    }

}
