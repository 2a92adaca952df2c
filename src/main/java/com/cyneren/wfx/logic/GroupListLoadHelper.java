/*
 * Wraps the stored team list in a Flowable that delivers on the Android main thread; Flowable.just
 * needs a ready value, so the list is read when loadMyGroupList is called.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.db.ContactsDao;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GroupListLoadHelper {

    public static Flowable<List<TeamBean>> loadMyGroupList(){
        return Flowable.just(ContactsDao.getInstance().getTeamList()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
