/*
 * Keeps display info for chat users, discussion groups and suppliers in two layers: a static
 * in-memory UserInfoCache and a TempUserInfoDao store. Every write goes through updateCache, which
 * puts the entry into memory and then saves it with status 1 for friends, 2 for groups or 3 for
 * suppliers. Lookups read memory first, fall back to the store and copy a store hit into memory.
 * initConfig must run before other calls, since most methods use the static cache without a null
 * check.
 */
package com.cyneren.wfx.cache;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.TempUserInfoDao;

import java.util.List;

public class ChatInfoCacheWarp {

    // 缓存讨论组信息, 和联系人信息
    private static UserInfoCache userInfoCache;

    /**
     * Creates the shared cache only when absent, so a repeated initConfig keeps the existing
     * entries.
     */
    public static void initConfig(Context context) {
        getUserInfoCache(context);
    }

    // 清空缓存
    public static void cleanContacts() {
        // Tolerates an uninitialized cache, and only the memory layer is cleared; stored entries
        // remain.
        if (userInfoCache != null) {
            userInfoCache.removeAll();
        }
    }

    // 删除聊天用户
    public static void deleteChatUser(String userId) {
        // Clears both layers, since clearing only memory would let findUserInfoByUserId reload the
        // user from the store.
        userInfoCache.removeUserInfo(userId);
        TempUserInfoDao dao = new TempUserInfoDao(JalvadorApplication.getInstance());
        dao.deleteChatUserInfo(userId);
    }

    private static UserInfoCache getUserInfoCache(Context context) {
        if (userInfoCache == null) {
            userInfoCache = new UserInfoCache(context);
        }

        return userInfoCache;
    }

    /**
     * 通过ID去查找用户信息
     *
     * @param id
     * @return
     */
    public static ChatUserInfo findUserInfoByUserId(Context context, String id) {

        ChatUserInfo user = null;
        UserInfoCache cache = userInfoCache;
        boolean fromMemory = false;

        // Empty or null ids return null before any cache or store access.
        if (TextUtils.isEmpty(id)) {
            return user;
        }

        // 先从缓存中找
        user = cache.getUserInfoFromMemoryCache(id);

        if (user == null) {
            // 如果在缓存中找不到, 就从本地中找
            TempUserInfoDao dao = new TempUserInfoDao(context);
            user = dao.findChatUserInfo(id);
        } else {
            fromMemory = true;
        }

        // 从本地找到的, 写到缓存中
        if (user != null && !fromMemory) {
            // Only store hits are copied into memory, so the next lookup for the same id is a
            // memory hit; both return paths yield the same user.
            cache.addUserInfoToMemoryCache(id, user);
            return user;
        }

        return user;
    }

    /**
     * 将Api的userInfo 转换成 本地的userInfo, 并且缓存
     *
     * @param context
     * @param id
     * @param userInfo
     * @param statusFriend 表示是否是好友
     */
    public static void addUserInfo(Context context, String id, HttpUserInfoBean userInfo, boolean statusFriend, long updateAt) {

        // userInfo must be non-null, because its nickname is read right after this id check.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // 默认标题的信息不需要保存
        if (DataSource.getDefaultMessageTitle().equals(userInfo.getNickname())) {
            return;
        }

        // Delegates to the ChatUserInfo overload with an empty supplier type, so the friend flag
        // and the SA_ filter apply there.
        ChatUserInfo user = createChatUserInfo(id, userInfo.getAvatar(), userInfo.getNickname(), updateAt);
        addUserInfo(context, user, statusFriend);
    }

    /**
     * 根据基础信息创建一个User, 并缓存
     *
     * @param context
     * @param id
     * @param portraitUri
     * @param name
     * @param statusFriend
     */
    public static ChatUserInfo addUserInfo(Context context, String id, String portraitUri, String name, long update_at, boolean statusFriend) {
        // Skips the id and default-title checks of the other overload; the built user is returned
        // even when the SA_ filter keeps it out of both layers.
        ChatUserInfo user = createChatUserInfo(id, portraitUri, name, update_at);
        addUserInfo(context, user, statusFriend);
        return user;
    }

    /**
     * 将本地的user信息添加到本地的缓存中
     *
     * @param context
     * @param user
     * @param friendStatus 是否是朋友, 1 是, 2 否(讨论组) 3 供货商
     */
    public static void addUserInfo(Context context, ChatUserInfo user, boolean friendStatus) {
        int status;
        // true maps to status 1 and false to 2; status 3 comes only from addSupplierInfo.
        if (friendStatus) {
            status = 1;
        } else {
            status = 2;
        }

        // 如果是营销系统的, 我们直接抛弃
        if (user.getId().startsWith("SA_")) {
            // The prefix check runs before updateCache, so such users reach neither memory nor the
            // store; getId must be non-null.
            return;
        }

        updateCache(context, user, status);
    }

    private static void updateCache(Context context, ChatUserInfo user, int status) {
        // The user's own id is the key in both layers, so a later write with the same id replaces
        // the memory entry.
        String key = user.getId();
        TempUserInfoDao dao = new TempUserInfoDao(context);

        // Memory is updated before the store write, so if the save throws, the fresh entry is
        // still in memory.
        userInfoCache.addUserInfoToMemoryCache(key, user);
        dao.saveTempUserInfo(user, status);
    }

    /**
     * 添加供货商信息
     *
     * @param context
     * @param supplier_id
     * @param supplier_name
     * @param supplier_logo
     * @param supplier_type
     * @param update_at
     * @return
     */
    public static ChatUserInfo addSupplierInfo(Context context, String supplier_id, String supplier_name, String supplier_logo, String supplier_type, long update_at) {
        // Suppliers bypass the SA_ filter and the default-title check and are written directly
        // with status 3, keeping supplier_type on the entry.
        ChatUserInfo user = createChatUserInfo(supplier_id, supplier_logo, supplier_name, supplier_type, update_at);
        updateCache(context, user, 3);
        return user;
    }

    /**
     * 打开一个讨论组， 刷新信息
     *
     * @param context
     */
    public static void updateTeamInfo(Context context, TeamInfo teamInfo) {
        // A null TeamInfo becomes a null TeamBean, which updatedTeamBean ignores.
        TeamBean teamBean = parseTeamInfo2TeamBean(teamInfo);
        updatedTeamBean(context, teamBean);
    }

    /**
     * 添加讨论组信息
     *
     * @param context
     * @param teamBean
     */
    public static void updatedTeamBean(Context context, TeamBean teamBean) {

        // 为空说明数据有问题
        if (teamBean == null) {
            return;
        }

        if (DataSource.getDefaultMessageTitle().equals(teamBean.getGroup_name())) {
            // 默认标题的讨论组, 信息是空的, 不需要保存
            return;
        }

        // Group entries are stored as status 2, the discussion group status. update_at is parsed
        // from a string by Utils.str2Long.
        ChatUserInfo user = createChatUserInfo(teamBean.getId(), teamBean.getGroup_avatar(), teamBean.getGroup_name(), Utils.str2Long(teamBean.getUpdate_at()));
        updateCache(context, user, 2);
    }

    /**
     * 更新多个讨论组信息
     *
     * @param context
     * @param teamBeanList
     */
    public static void updateTeamBeans(Context context, List<TeamBean> teamBeanList) {
        // A null list is ignored, and null elements are skipped one by one by updatedTeamBean.
        if (teamBeanList == null) {
            return;
        }

        for (TeamBean user : teamBeanList) {
            updatedTeamBean(context, user);
        }
    }


    public static ChatUserInfo createChatUserInfo(String id, String portraitUri, String name, String supplier_type, long update_at) {
        ChatUserInfo chatUserInfo = new ChatUserInfo();
        chatUserInfo.setId(id);
        chatUserInfo.setPortraitUri(portraitUri);
        chatUserInfo.setUpdate_at(update_at);
        chatUserInfo.setName(name);
        chatUserInfo.setSupplier_type(supplier_type);
        return chatUserInfo;
    }

    public static ChatUserInfo createChatUserInfo(String id, String portraitUri, String name, long update_at) {
       return createChatUserInfo(id, portraitUri, name, "", update_at);
    }

    private static TeamBean parseTeamInfo2TeamBean(TeamInfo teamInfo) {

        if (teamInfo == null) {
            return null;
        }

        TeamBean teamBean = new TeamBean();
        // Avatar, team id, description and name come from teamInfo.team, while the id used as the
        // cache key comes from teamInfo.group; both must be non-null.
        teamBean.setGroup_avatar(teamInfo.team.team_avatar);
        teamBean.setTeam_id(teamInfo.team.id);
        teamBean.setGroup_description(teamInfo.team.team_description);
        teamBean.setGroup_name(teamInfo.team.team_name);

        teamBean.setId(teamInfo.group.id);
        teamBean.setOwner_b_id(teamInfo.group.owner_b_id);
        teamBean.setSupplier_id(teamInfo.group.supplier_id);
        // updated_at is stored as its decimal string, e.g. 1200 becomes "1200", and is turned back
        // into a long when the group is cached.
        teamBean.setUpdate_at(String.valueOf(teamInfo.group.updated_at));
        return teamBean;
    }

}
