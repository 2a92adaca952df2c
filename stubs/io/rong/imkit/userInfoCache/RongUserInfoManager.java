// Stand-in for the RongCloud IM SDK (not served by any registry): the kit's user, group and group-member
// info caches, filled through RongIM's refresh*Cache calls; a user or group not cached is asked of the
// provider set through RongIM, and its answer cached when RongIM was told to.
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private final Map<String, GroupUserInfo> groupUsers = new ConcurrentHashMap<>();
    // Ids being asked of a provider: a provider that looks in this cache meanwhile gets the cache only.
    private final Set<String> asking = Collections.synchronizedSet(new HashSet<String>());
    private RongIM.UserInfoProvider userInfoProvider;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private boolean cacheUserInfo;
    private boolean cacheGroupInfo;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCache) {
        userInfoProvider = provider;
        cacheUserInfo = isCache;
    }

    public void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean isCache) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCache;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info = users.get(userId);
        RongIM.UserInfoProvider provider = userInfoProvider;
        if (info == null && provider != null && asking.add("u/" + userId)) {
            try {
                info = provider.getUserInfo(userId);
            } finally {
                asking.remove("u/" + userId);
            }
            if (info != null && cacheUserInfo) users.put(userId, info);
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        Group group = groups.get(groupId);
        RongIM.GroupInfoProvider provider = groupInfoProvider;
        if (group == null && provider != null && asking.add("g/" + groupId)) {
            try {
                group = provider.getGroupInfo(groupId);
            } finally {
                asking.remove("g/" + groupId);
            }
            if (group != null && cacheGroupInfo) groups.put(groupId, group);
        }
        return group;
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        return groupUsers.get(groupId + "/" + userId);
    }

    public void setUserInfo(UserInfo info) {
        users.put(info.getUserId(), info);
    }

    public void setGroupInfo(Group group) {
        groups.put(group.getId(), group);
    }

    public void setGroupUserInfo(GroupUserInfo info) {
        groupUsers.put(info.getGroupId() + "/" + info.getUserId(), info);
    }
}
