/*
 * Composite cache executor that fills a list of child executors and runs each with the same
 * Bundle, in list order. With the onlyContact flag set only the group info cache runs; otherwise
 * the official account, customer background, friends, shop item, shop cover, app tab, banner and
 * product category executors follow it. destroy forwards to every child added.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.CustomerBackgroundLogic;
import com.cyneren.wfx.logic.FriendsController;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;
import com.cyneren.wfx.logic.precache.executors.OfficialAccountCacheExecutor;

import java.util.ArrayList;
import java.util.List;

public class PreCacheExecutor implements CacheExecutor {

    private List<CacheExecutor> preCacheLogic = new ArrayList<>();
    private boolean onlyContact;


    private void addPreCacheList(Bundle bundle) {
        // These cache-type entries are written into the shared bundle before any child runs, so
        // every child sees them.
        bundle.putInt("group_cache_type", 1004);
        bundle.putInt("friendcache_type", 1002);

        preCacheLogic.add(new GroupInfoCacheLogic());
        if (onlyContact) {
            return;
        }
        preCacheLogic.add(new OfficialAccountCacheExecutor());
        preCacheLogic.add(new CustomerBackgroundLogic());
        preCacheLogic.add(new FriendsController());
        preCacheLogic.add(new ShopItemCacheLogic());
        preCacheLogic.add(new ShopCoverCacheLogic());
        preCacheLogic.add(new PreCacheAppTabLogic());
        preCacheLogic.add(new PreCacheMaterialBannerLogic());
        preCacheLogic.add(new PrecacheProductCategory());

    }

    @Override
    public void execute(Bundle bundle) {
        // The flag must be read before addPreCacheList, which uses it to decide how many children
        // to add.
        onlyContact = bundle.getBoolean("onlyContact", false);
        addPreCacheList(bundle);
        for (CacheExecutor executor : preCacheLogic) {
            executor.execute(bundle);
        }
    }


    @Override
    public void destroy() {
        if (Utils.isListNotEmpty(preCacheLogic)){
            for (CacheExecutor executor:preCacheLogic){
                executor.destroy();
            }
        }
    }
}
