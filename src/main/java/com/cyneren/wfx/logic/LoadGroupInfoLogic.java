/*
 * Looks up a team by group id in the local database and reports it through OnResult, and can first
 * sync groups from the server when the team is missing. start runs an asynchronous lookup. The
 * callback reports the found team, reports null when no sync is wanted, or else runs
 * GroupInfoCacheLogic with identification 1000. The instance stays registered on EventBus until
 * then, and the CacheGroupEvent for 1000 triggers a second lookup with syncing turned off, so each
 * start makes at most one sync.
 */
package com.cyneren.wfx.logic;

import android.os.Bundle;

import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.comm.event.CacheGroupEvent;
import com.cyneren.wfx.db.ContactsDao;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoadGroupInfoLogic {
    /**
     * Kept so the event handler can repeat the lookup for the same group.
     */
    private String groupId;
    private OnResult onResult;

    public LoadGroupInfoLogic(OnResult onResult) {
        // Registers on creation; it unregisters once a result is reported without a sync, or after
        // the 1000 group sync completes.
        EventBus.getDefault().register(this);
        this.onResult = onResult;
    }

    public String getGroupId() {
        return groupId;
    }

    public LoadGroupInfoLogic setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public void start(String groupId, boolean isRequestChatGroup) {
        this.groupId = groupId;
        final Consumer callback = getGroupInfoCallback(isRequestChatGroup);
        // A team that is not stored completes without a value; the callback then gets null.
        ContactsDao.getInstance().asyncFindTeamByGroupId(groupId).subscribe(callback, Functions.ON_ERROR_MISSING, new Action() {
            @Override
            public void run() throws Exception {
                callback.accept(null);
            }
        });
    }

    private Consumer getGroupInfoCallback(final boolean isRequestChatGroup) {
        return new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                TeamBean bean = (TeamBean) data;
                // Unregisters when a result is about to be reported; when a sync is about to
                // start, the registration is kept so its CacheGroupEvent can arrive.
                if ((bean != null || !isRequestChatGroup) && EventBus.getDefault().isRegistered(LoadGroupInfoLogic.this)) {
                    EventBus.getDefault().unregister(LoadGroupInfoLogic.this);
                }
                if (bean == null && !isRequestChatGroup) {
                    if(LoadGroupInfoLogic.this.onResult != null) {
                        LoadGroupInfoLogic.this.onResult.onResult(null);
                    }
                    return;
                }
                if (bean != null) {
                    if(LoadGroupInfoLogic.this.onResult != null) {
                        LoadGroupInfoLogic.this.onResult.onResult(bean);
                    }
                    // The found team is written back to the database after the result is
                    // delivered.
                    ContactsDao.getInstance().saveTeamBean(bean);
                }else if (isRequestChatGroup) {
                    requestChatGroups();
                }

            }
        };
    }

    private void requestChatGroups() {
        Bundle bundle = new Bundle();
        // Tagged 1000 to match the identification that onEventMainThread waits for.
        bundle.putInt(GroupInfoCacheLogic.GROUP_CACHE_TYPE, 1000);
        GroupInfoCacheLogic groupInfoCacheLogic = new GroupInfoCacheLogic();
        groupInfoCacheLogic.execute(bundle);
    }

    @Subscribe
    public void onEventMainThread(CacheGroupEvent cacheGroupEvent) {
        // Other identifications are ignored; any CacheGroupEvent with 1000 ends the wait,
        // whichever sync posted it.
        if (cacheGroupEvent.identification == 1000) {
            EventBus.getDefault().unregister(this);
            start(getGroupId(), false);
        }
    }

    public interface OnResult {
        void onResult(TeamBean bean);
    }
}
