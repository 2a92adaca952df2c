/*
 * Caches team-info strings in TeamInfoDaoBean rows whose itemId is the passport id plus a key, so
 * users do not read each other's values. A static time of the last successful save, shared by all
 * instances, feeds isExpired. That method reports true once more than CACHE_EXPIRE has passed, and
 * also before any save in this process, because the time starts at 0.
 */
package com.cyneren.wfx.db;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;

public class TeamInfoDao {
    private DbDao dbDao = DbDao.getInstance(false);
    private static long lastSaveTime;
    /**
     * 5 × 60 × 1000 = 300000 ms, five minutes; the field is public and not final, so it can be
     * changed at runtime.
     */
    public static long CACHE_EXPIRE = 5 * 60 * 1000l;

    public static boolean isExpired() {
        if (System.currentTimeMillis() - lastSaveTime > CACHE_EXPIRE) {
            return true;
        } else {
            return false;
        }
    }


    public TeamInfoDao(Context context) {
    }

    /**
     * 保存团队信息
     */
    public void saveTeamInfo(String key, String value) {
        TeamInfoDaoBean teamInfoDaoBean = new TeamInfoDaoBean();
        // Example: passport id "1001" and key "team" give itemId "1001team"; getTeamInfoAsString
        // builds the same key to read it back.
        teamInfoDaoBean.setItemId(PreferenceUtil.getInstance().getPassport_id() + key);
        teamInfoDaoBean.setValue(value);
        try {
            dbDao.getDBUtils().saveOrUpdate(teamInfoDaoBean);
            // The expiry clock restarts only after a save succeeds.
            lastSaveTime = System.currentTimeMillis();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public String getTeamInfoAsString(String key) {
        try {
            TeamInfoDaoBean teamInfoDaoBean = dbDao.getDBUtils().findFirst(Selector.from(TeamInfoDaoBean.class).
                    where("itemId", "=", PreferenceUtil.getInstance().getPassport_id() + key));
            // Null both when no row exists and when the query fails.
            if (teamInfoDaoBean == null) return null;
            return teamInfoDaoBean.getValue();
        } catch (DbException e) {
            MLog.printStackTrace(e);
            return null;
        }
    }


}
