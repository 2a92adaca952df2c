/*
 * Opens an xUtils database for either a shared all-user file or a file named after the logged-in
 * passport id. The handle is kept in a static field, so each new DbDao replaces the handle that
 * every DAO reads through getDBUtils. A version change drops the whole database.
 */
package com.cyneren.wfx.db;

import com.lidroid.xutils.DbUtils;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;

public class DbDao implements DbUtils.DbUpgradeListener {
    private static DbUtils dbUtils;
    private static String db_name = "wdwd";
    private final static int db_version = 1;

    private static DbDao dbDao;

    public DbDao() {
        config(false);
    }
    public DbDao(boolean allUser) {
        config(allUser);
    }
    public static DbDao getInstance(boolean allUser) {
        dbDao = new DbDao(allUser);
        return dbDao;
    }
    public DbUtils getDBUtils() {
        return dbUtils;
    }

    private void config(boolean allUser) {
        if (allUser) {
            db_name = "alluser_2" + ".db";
        } else {
            // Example: passport id "1001" gives the file "10012.db", so each user has a separate
            // database.
            db_name = PreferenceUtil.getInstance().getPassport_id() + "2" + ".db";
        }
        dbUtils = DbUtils.create(JalvadorApplication.getInstance(), db_name, db_version, this);
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(false);
    }

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        try {
            // Drops every table and its data; tables are created again when the ORM next uses
            // them.
            db.dropDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
