/*
 * Stores a shop customer as a row of the xUtils table "member". The primary key is customer_id,
 * held in column _id and supplied by the app rather than generated by the database. CursorToBean
 * builds a bean from a query cursor, reading only names, ids, mobile, sort letters, spell and
 * address count. The remaining fields, such as spending, orders, avatar and the address list, are
 * filled only through setters. Some setters return this for chaining, while others return void.
 */
package com.cyneren.wfx.bean.address;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.cyneren.wfx.bean.BaseData;

import java.util.List;

@Table(name = "member")
public class MemberBean extends BaseData {

    private int birthday;
    private String shop_id;
    private String nickname;
    private String truename;
    private int total_spent;
    private String avatar;
    private int orders_count;
    private long updated_at;
    private String email;
    private int mobile_checked;
    private int created_at;
    private int gender;
    private List<Address_arrEntity> address_arr;
    @Id
    @NoAutoIncrement
    @Column(column = "_id")
    private String customer_id;
    private String passport_id;
    private String mobile;
    private String sortLetters;
    private int address_count;
    private String note;
    private int deleted;
    private String spell;

    /**
     * Reads the cursor's current row into a new bean. The caller positions the cursor first and
     * keeps ownership of it, because this method neither moves nor closes it. Indexes are looked
     * up by name on every call, so column order does not matter. getColumnIndex returns -1 for a
     * name the cursor lacks, so all nine columns named here have to be in the query's projection.
     */
    public static MemberBean CursorToBean(Cursor cursor) {
        int columnIndex_nickname = cursor.getColumnIndex("nickname");
        int columnIndex_truename = cursor.getColumnIndex("truename");
        // The key comes from column _id, matching the @Column mapping on customer_id, not from a
        // column named customer_id.
        int customer_id = cursor.getColumnIndex("_id");
        int columnIndex_passport_id = cursor.getColumnIndex("passport_id");
        int columnIndex_mobile = cursor.getColumnIndex("mobile");
        int columnIndex_shop_id = cursor.getColumnIndex("shop_id");
        int columnIndex_sortLetters = cursor.getColumnIndex("sortLetters");
        int columnIndex_address_count = cursor.getColumnIndex("address_count");
        // The local name differs from the column it looks up. This index reads "spell", which goes
        // into setSpell below.
        int sortPyName = cursor.getColumnIndex("spell");

        MemberBean memberBean = new MemberBean();
        memberBean.setNickname(cursor.getString(columnIndex_nickname));
        memberBean.setTruename(cursor.getString(columnIndex_truename));
        memberBean.setCustomer_id(cursor.getString(customer_id));
        memberBean.setShop_id(cursor.getString(columnIndex_shop_id));
        memberBean.setPassport_id(cursor.getString(columnIndex_passport_id));
        memberBean.setMobile(cursor.getString(columnIndex_mobile));
        memberBean.setSortLetters(cursor.getString(columnIndex_sortLetters));
        // address_count is the only field here read with getInt. Every other field is read as a
        // string.
        memberBean.setAddress_count(cursor.getInt(columnIndex_address_count));
        memberBean.setSpell(cursor.getString(sortPyName));
        // Fields this method does not read, such as birthday, updated_at, deleted, note and
        // address_arr, keep their Java defaults of 0 or null.
        return memberBean;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setTotal_spent(int total_spent) {
        this.total_spent = total_spent;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setOrders_count(int orders_count) {
        this.orders_count = orders_count;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile_checked(int mobile_checked) {
        this.mobile_checked = mobile_checked;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAddress_arr(List<Address_arrEntity> address_arr) {
        this.address_arr = address_arr;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getBirthday() {
        return birthday;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTruename() {
        return truename;
    }

    public int getTotal_spent() {
        return total_spent;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getOrders_count() {
        return orders_count;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    /**
     * updated_at is a long, while created_at is an int.
     */
    public MemberBean setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public int getMobile_checked() {
        return mobile_checked;
    }

    public int getCreated_at() {
        return created_at;
    }

    public int getGender() {
        return gender;
    }

    public List<Address_arrEntity> getAddress_arr() {
        return address_arr;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public String getMobile() {
        return mobile;
    }

    public int getAddress_count() {
        return address_count;
    }

    public void setAddress_count(int address_count) {
        this.address_count = address_count;
    }

    public String getNote() {
        return note;
    }

    public MemberBean setNote(String note) {
        this.note = note;
        return this;
    }

    public int getDeleted() {
        return deleted;
    }

    public MemberBean setDeleted(int deleted) {
        this.deleted = deleted;
        return this;
    }

    public String getSpell() {
        return spell;
    }

    public MemberBean setSpell(String spell) {
        this.spell = spell;
        return this;
    }
}
