/*
 * Stores customer records as MemberBean rows in the member table. Before a save it sets each
 * member's sortLetters and spell from the spelling of the member's name. findAllMemberBean orders
 * rows by spell and findSections groups them by sortLetters, so the two results line up for an
 * index grouped by first letter. ORM calls through DbUtils are mixed with raw SQL on the same
 * table. Callers must close the returned cursors. Most database errors are printed and swallowed.
 */
package com.cyneren.wfx.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.comm.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员数据库操作类
 */

public class CustomerDao {
    private DbDao dbDao = DbDao.getInstance(false);
    public void deleteCustomerByCustomerId(String id) {
        DbUtils dbUtils = dbDao.getDBUtils();
        try {
            // Deletes by the MemberBean primary key, which is the customer id passed in.
            dbUtils.deleteById(MemberBean.class,id);
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
    }
    public void saveOrUpdateMemberBeans(List<MemberBean> memberBeanList) {
        DbUtils dbUtils = dbDao.getDBUtils();
        CharacterParser characterParser = CharacterParser.getInstance();
        // Each member is saved on its own, so one failing save is printed and the loop goes on
        // with the next.
        for (MemberBean memberBean : memberBeanList) {
            try {
                updateSortLetter(characterParser, memberBean);
                dbUtils.saveOrUpdate(memberBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 使用CharacterParser更新会员的sortLetters和spell
     */
    private void updateSortLetter(CharacterParser characterParser, MemberBean memberBean) {
        // The stored spell is whatever getSelling returns for the name from
        // AddressUtil.getNameWithoutDefault.
        String pinyin = characterParser.getSelling(AddressUtil.getNameWithoutDefault(memberBean));
        if (TextUtils.isEmpty(pinyin)) {
            memberBean.setSortLetters("#");
            memberBean.setSpell("#");
        } else {
            // Example: "zhang" gives sortLetters "Z" and spell "zhang"; "3abc" starts with "3",
            // which is not A–Z, so both fields become "#", as they do for an empty spelling.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                memberBean.setSortLetters(sortString.toUpperCase());
                memberBean.setSpell(pinyin);
            } else {
                memberBean.setSortLetters("#");
                memberBean.setSpell("#");
            }
        }
    }
    public void saveMember(MemberBean memberBean) {
        DbUtils dbUtils = dbDao.getDBUtils();
        CharacterParser characterParser = CharacterParser.getInstance();
        updateSortLetter(characterParser, memberBean);
        try {
            // Unlike saveOrUpdateMemberBeans this only inserts, so a failed insert is just
            // printed.
            dbUtils.save(memberBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void autoUpdateAddressCount(String customerId) {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase database = dbUtils.getDatabase();
        // Raw SQL adds one to the member's address_count; if no row has that _id nothing changes.
        // A SQL error here is not caught.
        database.execSQL("UPDATE member SET address_count = address_count +1 where _id = ?", new Object[]{customerId});
    }
    /**
     * 移除无效的会员数据
     */
    public void removeAllInvaildData() {
        DbUtils dbUtils = dbDao.getDBUtils();
        try {
            // Deletes every member row whose deleted flag is 1.
            dbUtils.delete(MemberBean.class, WhereBuilder.b("deleted", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public Cursor findAllMemberBean() {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase database = dbUtils.getDatabase();
        try {
            // The table is created first so the raw query below does not fail on a database where
            // no member has been saved yet.
            dbUtils.createTableIfNotExist(MemberBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // upper() makes the order ignore case, and "#" sorts before "A", so members without a
        // letter come first. The caller owns the cursor and must close it.
        Cursor cursor = database.rawQuery("select * from member order by upper(spell) asc", null);
        return cursor;
    }

    public void updateCustomerInfo(MemberBean memberBean) {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase database = dbUtils.getDatabase();
        try {
            dbUtils.createTableIfNotExist(MemberBean.class);
            // Only nickname, mobile, note and truename are overwritten; the row is matched by
            // customer_id as _id.
            database.execSQL("UPDATE member SET nickname = ? ,mobile = ? , note = ? ,truename = ? WHERE _id = ?",
                    new Object[]{memberBean.getNickname(), memberBean.getMobile(), memberBean.getNote(),
                            memberBean.getTruename(), memberBean.getCustomer_id()});
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public Cursor findSections() {
        DbUtils dbUtils = dbDao.getDBUtils();
        SQLiteDatabase database = dbUtils.getDatabase();
        try {
            dbUtils.createTableIfNotExist(MemberBean.class);
            // Returns one row per sort letter with its member count, for example ("#", 2) then
            // ("A", 5). The order matches findAllMemberBean, so the counts can be used as section
            // sizes.
            Cursor cursor = database.rawQuery("select sortLetters,COUNT(*) as count from " +
                    "member GROUP BY sortLetters order by upper(sortLetters) asc", null);
            return cursor;
        } catch (DbException e) {
            e.printStackTrace();
            // Null, not an empty cursor, when the table cannot be ensured.
            return null;
        }
    }
    public List<MemberBean> getSearchMembers(String key, int page) {
        List<MemberBean> list = new ArrayList<>();
        DbUtils dbUtils = dbDao.getDBUtils();
        try {
            // The key may match anywhere in nickname or mobile. Pages start at 0, ten rows each:
            // page 2 skips 20 rows and returns rows 21–30. On DbException the empty list made
            // above is returned.
            list = dbUtils.findAll(Selector.from(MemberBean.class)
                    .where("nickname", "like","%"+ key + "%")
                    .or("mobile", "like", "%" + key + "%")
                    .limit(10)
                    .offset(page * 10));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
}
