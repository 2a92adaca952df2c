/*
 * Maps action strings from a Bundle to fresh CacheExecutor instances, either one action under the
 * "action" key or several under "actions".
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyneren.wfx.logic.precache.PreCacheExecutor;

import java.util.ArrayList;
import java.util.List;

public class CacheExecutorFactory {
    public static final String ACTION = "action";
    public static final String ACTIONS = "actions";

    public static CacheExecutor getExecutor(Bundle bundle) {
        String action = bundle.getString(ACTION);
        // A missing or empty action, or any string not listed below, yields null, so callers must
        // check before calling execute.
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        switch (action) {
            case "background_cache_people_info":
                return new PreCacheExecutor();

            case "background_request_official_account":
                return new OfficialAccountCacheExecutor();
            case "background_request_team_member":
                return new TeamMemberInfoCacheExecutor();
            case "background_service_update_zone":
                return new ZoneCacheExecutor();
            case "background_service_parse_domain":
                return new ParseDomainExecutor();
            case "background_get_server_time":
                return new TimeStampCacheExecutor();
            default:
                return null;

        }
    }


    public static List<CacheExecutor> getExecutorList(Bundle bundle) {
        List<CacheExecutor> cacheExecutors = new ArrayList<>();
        String[] actions = bundle.getStringArray(ACTIONS);
        // A missing or empty array returns an empty list rather than null.
        if (actions == null || actions.length <= 0) {
            return cacheExecutors;
        }
        for (String action : actions) {
            // Each action is written into the same bundle under ACTION before lookup, so after the
            // loop the bundle holds the last action; unknown actions add null entries, e.g.
            // ["background_get_server_time", "x"] gives [TimeStampCacheExecutor, null].
            bundle.putString(ACTION, action);
            cacheExecutors.add(getExecutor(bundle));
        }
        return cacheExecutors;
    }

}
