/*
 * Caches TeamMember objects as JSON in TempTeamInfoBean rows keyed by team_id followed by b_id.
 * Saves run in the background on the io scheduler; lookups run on the calling thread. A lazily
 * created shared instance is reached through getInstance.
 */
package com.cyneren.wfx.db;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.bean.TeamMember.TeamMember;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class TempTeamMemberInfoDao {

    private DbDao dbDao = DbDao.getInstance(false);

    private static TempTeamMemberInfoDao tempTeamMemberInfoDao;

    public static TempTeamMemberInfoDao getInstance() {
        return tempTeamMemberInfoDao == null ? tempTeamMemberInfoDao = new TempTeamMemberInfoDao() : tempTeamMemberInfoDao;
    }

    public void asyncSaveTeamMemberToDb(final TeamMember teamMember) {
        try {
            // Fire-and-forget: nothing signals when the write finishes, so a findTeamMember call
            // made right after may not see it yet.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    TempTeamInfoBean tempTeamInfoBean = parseTeamMemberToTempTeamInfo(teamMember);
                    try {
                        // A new DbDao is built here, which also rebuilds the shared handle for the
                        // current passport id, instead of reusing the field.
                        DbDao.getInstance(false).getDBUtils().saveOrUpdate(tempTeamInfoBean);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
    }

    public TeamMember findTeamMember(String teamId, String bId) {
        TeamMember teamMember = null;
        try {
            TempTeamInfoBean teamInfoBean = dbDao.getDBUtils().findFirst(Selector.from(TempTeamInfoBean.class)
                    .where("itemId", "=", teamId + bId));
            // Null when no row matches or when the stored JSON cannot be parsed.
            teamMember = parseTempTeamInfoToTeamMember(teamInfoBean);
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return teamMember;
    }

    private TeamMember parseTempTeamInfoToTeamMember(TempTeamInfoBean tempTeamInfoBean) {
        if (tempTeamInfoBean == null) return null;
        TeamMember teamMember = null;
        try {
            teamMember = JSON.parseObject(tempTeamInfoBean.getItem(), TeamMember.class);
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return teamMember;
    }


    private static TempTeamInfoBean parseTeamMemberToTempTeamInfo(TeamMember teamMember) {
        TempTeamInfoBean tempTeamInfoBean = new TempTeamInfoBean();
        // The key must be built exactly as findTeamMember builds it: team_id then b_id, with no
        // separator.
        tempTeamInfoBean.setItemId(teamMember.team_id + teamMember.b_id);
        tempTeamInfoBean.setItem(JSON.toJSONString(teamMember));
        return tempTeamInfoBean;
    }
}
