/*
 * Static front for team member lookups keyed by team id plus member id: memory first, then the
 * TempTeamMemberInfoDao singleton, then an optional request through UiHelper. Adding a member
 * caches it and writes it to the database asynchronously only when the key was already cached.
 * initConfig must run first; calling it again replaces the cache with an empty one.
 */
package com.cyneren.wfx.cache;

import android.content.Context;

import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.db.TempTeamMemberInfoDao;
import com.cyneren.wfx.logic.UiHelper;

@Deprecated
public class TempTeamMemberInfoCacheWarp {

    private static TempMemberInfoCache tempMemberInfoCache;

    public static void initConfig(Context context) {
        tempMemberInfoCache = new TempMemberInfoCache(context);
    }

    public static void addTeamMemberToMember(Context context, TeamMember teamMember) {

        if (teamMember == null) {
            return;
        }

        String key = createKey(teamMember.team_id, teamMember.b_id);
        boolean beforeExist = tempMemberInfoCache.addTeamMemberToMemoryCache(key, teamMember);

        // 缓存中已存在时, 异步写入数据库
        if (beforeExist) {
            // A first-time add stays in memory only; the database write happens on a repeat add
            // for the same key.
            TempTeamMemberInfoDao teamMemberInfoDao = TempTeamMemberInfoDao.getInstance();
            teamMemberInfoDao.asyncSaveTeamMemberToDb(teamMember);
        }
    }

    // 查找对应的联系人
    public static TeamMember findTeamMember(Context context, String team_id, String userId, boolean autoRequest) {
        // 1, 先从缓存找
        // 2, 再从本地找
        // 3, 都找不到时, 按需发起请求, 并返回null

        String key = createKey(team_id, userId);

        TeamMember teamMember = null;

        // 1, 先从cache找
        teamMember = tempMemberInfoCache.getTeamMemberFromMemoryCache(key);
        if (teamMember != null) {
            return teamMember;
        }

        // 2, 再从本地找
        TempTeamMemberInfoDao teamMemberInfoDao = TempTeamMemberInfoDao.getInstance();
        teamMember = teamMemberInfoDao.findTeamMember(team_id, userId);

        // A database hit is a first add for this key, so it is cached but not written back to the
        // database.
        if (teamMember != null) {
            addTeamMemberToMember(context, teamMember);
        }

        // 3, 本地也没有, 按需请求
        if (teamMember == null) {
            if (autoRequest) {
                // The request runs only when both layers miss and autoRequest is true; this call
                // still returns null.
                UiHelper.startRequestTeamMember(team_id, userId);
            }
        }

        return teamMember;
    }

    public static String createKey(String team_id, String user_id) {
        // Plain concatenation with no separator, e.g. team "t1" and user "u2" give "t1u2"; a null
        // part becomes the text null.
        return team_id + user_id;
    }
}
