/*
 * Derives display values from a user info bean: a name with fallbacks, a gender label and an age
 * in whole years. The name methods take a Context only to read the localized anonymous string.
 */
package com.cyneren.wfx.logic;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;

import java.util.Calendar;
import java.util.Date;

public class UserLogic {


    /**
     * @param user 用户数据类
     * @return 真实姓名  如果没有，昵称  如果没有 当前设备语言匿名
     */

    public static String getName(HttpUserInfoBean user, Context mContext) {
        // Preference is real name, then nickname, then the anonymous text; empty strings count as
        // missing, so truename "" and nickname "Ace" yield "Ace".
        if (user == null) {
            return mContext.getResources().getString(R.string.str_anonymous);
        }

        if (!TextUtils.isEmpty(user.getTruename())) {
            return user.getTruename();
        }

        if (!TextUtils.isEmpty(user.getNickname())) {
            return user.getNickname();
        }

        return mContext.getResources().getString(R.string.str_anonymous);

    }

    /**
     * Like getName, except that an existing user with both names empty gets an empty string; a
     * null user still gets the anonymous text.
     */
    public static String getNameWithoutDefault(HttpUserInfoBean user, Context mContext) {
        if (user == null) {
            return mContext.getResources().getString(R.string.str_anonymous);
        }

        if (!TextUtils.isEmpty(user.getTruename())) {
            return user.getTruename();
        }

        if (!TextUtils.isEmpty(user.getNickname())) {
            return user.getNickname();
        }

        return "";
    }

    /**
     * 获取用户的性别标识
     * 1 男
     * 2 女
     * 其他 未设置
     */
    public static String getGender(HttpUserInfoBean mDetail) {
        String genderText = "未设置";
        if (mDetail == null) {
            return genderText;
        }
        // Any value other than 1 or 2, such as 3, maps to the unset label just like 0.
        switch (mDetail.getGender()) {
            case 0:
                genderText = "未设置";
                break;
            case 1:
                genderText = "男";
                break;

            case 2:
                genderText = "女";
                break;

            default:
                genderText = "未设置";
                break;
        }

        return genderText;
    }

    /**
     * 获取用户的年龄
     *
     * @return 小于0 返回0
     */
    public static int getAge(HttpUserInfoBean mDetail){

        long birhday = mDetail.getBirthday();
        
        // A birthday of 0 means unset and gives age 0; other values are read as epoch milliseconds
        // by the Date constructor.
        if (birhday==0){
            return 0;
        }

        Date now = new Date();

        Date birth = new Date(birhday);

        Calendar cal = Calendar.getInstance();
        cal.setTime(now);

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(birth);

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayNow = cal.get(Calendar.DAY_OF_MONTH);

        int yearBirth = cal1.get(Calendar.YEAR);
        int monthBirth = cal1.get(Calendar.MONTH);
        int dayBirth = cal1.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // A birth year after the current year is clamped to 0 before the birthday adjustment.
        if (age < 0) {
            return 0;
        }

        // Birthday month still ahead: born in August (month 7), today in March (month 2), a year
        // gap of 30 becomes 29.
        if (monthNow - monthBirth < 0) {
            age = age - 1;
        }

        // Same month but day earlier: e.g. born 10 May, today 3 May, the year gap of 30
        // becomes 29.
        if ((monthNow - monthBirth == 0) && (dayNow - dayBirth < 0)) {
            age = age - 1;
        }
        return age;
    }




}
