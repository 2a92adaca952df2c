/*
 * Bounded in-memory map from user id to ChatUserInfo, used by ChatInfoCacheWarp; lookup and
 * removal ignore empty ids, and every add of a non-null user overwrites.
 */
package com.cyneren.wfx.cache;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.cyneren.wfx.bean.chat.ChatUserInfo;

public class UserInfoCache {

    private LruCache<String, ChatUserInfo> mMemoryUserInfoCache;

    public UserInfoCache(Context context) {

        // Default sizeOf counts 1 per entry, so up to 500 users are kept before the least recently
        // used ones are evicted.
        mMemoryUserInfoCache = new LruCache<String, ChatUserInfo>(500) {
            @Override
            protected int sizeOf(String id, ChatUserInfo user) {
                return super.sizeOf(id, user);
            }
        };

    }

    // 移除队列中所有的联系人
    public void removeAll() {
        if (mMemoryUserInfoCache != null) {
            mMemoryUserInfoCache.evictAll();

        }
    }

    // 缓存中联系人的数量
    public int getCount() {
        if (mMemoryUserInfoCache != null) {
            return mMemoryUserInfoCache.size();
        }

        return 0;
    }

    /**
     * 缓存用户到内存中, 如果已经存在该缓存, 则覆盖
     *
     * @param userId
     * @param user
     */
    public void addUserInfoToMemoryCache(String userId, ChatUserInfo user) {

        // A null user is ignored. Both branches below end in the same put, so an existing entry is
        // replaced; a null id reaches put, which LruCache rejects with NullPointerException.
        if (user == null) {
            return;
        }

        ChatUserInfo userBefore = getUserInfoFromMemoryCache(userId);
        if (userBefore == null) {
            mMemoryUserInfoCache.put(userId, user);
            return;
        }

        mMemoryUserInfoCache.put(userId, user);
    }

    // 根据id, 从缓存中删除用户
    public void removeUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        mMemoryUserInfoCache.remove(userId);
    }

    // 根据用户Id获取缓存中的用户信息
    public ChatUserInfo getUserInfoFromMemoryCache(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return mMemoryUserInfoCache.get(userId);
    }

}
