/*
 * Bounded in-memory map from a string key to TeamMember; each write overwrites any existing entry
 * and reports whether the key was already present.
 */
package com.cyneren.wfx.cache;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.comm.Utils;

public class TempMemberInfoCache {

    private LruCache<String, TeamMember> mMemoryTeamInfos;

    public TempMemberInfoCache(Context context) {

        // sizeOf defers to LruCache's default of 1 per entry, so the limit is 400 entries, after
        // which the least recently used one is evicted.
        mMemoryTeamInfos = new LruCache<String, TeamMember>(400) {
            @Override
            protected int sizeOf(String key, TeamMember teamMember) {
                return super.sizeOf(key, teamMember);
            }
        };

    }

    // 移除队列中所有的联系人
    public void removeAll() {
        if (mMemoryTeamInfos != null) {
            mMemoryTeamInfos.evictAll();

        }
    }

    // 缓存中联系人的数量
    public int getCount() {
        if (mMemoryTeamInfos != null) {
            return mMemoryTeamInfos.size();
        }

        return 0;
    }

    /**
     * 缓存联系人到内存中, 以前已存在则返回true
     *
     * @param userId
     * @param teamMember
     */
    public boolean addTeamMemberToMemoryCache(String userId, TeamMember teamMember) {

        // A null member returns false without touching the cache, the same result as a first
        // insert.
        if (teamMember == null) {
            return false;
        }

        // 1, 以前没有，那么就保存
        TeamMember teamMemberBefore = getTeamMemberFromMemoryCache(userId);
        // Both paths store the new member; only the return value differs, e.g. the first add of
        // key k gives false and a second add gives true.
        if (teamMemberBefore == null) {
            mMemoryTeamInfos.put(userId, teamMember);
            return false;
        }

        // 2, 读取前后两次的最后修改时间, 然后覆盖缓存
        long beforeUpdateAt = Utils.getMillsTime(teamMemberBefore.updated_at);

        long currentUpdateAt = Utils.getMillsTime(teamMember.updated_at);

        mMemoryTeamInfos.put(userId, teamMember);
        return true;
    }

    // 根据群Id和成员Id获取联系人, 如果获取不到，那么就返回null
    public TeamMember getTeamMemberFromMemoryCache(String teamMemberId) {
        // A hit also marks the entry as recently used; LruCache rejects a null key with
        // NullPointerException.
        return mMemoryTeamInfos.get(teamMemberId);
    }

}
