/*
 * Holds one team member's display row: avatar URL, name, phone, a date, current and total amounts
 * with their labels, and a nested pair of monthly and total trade amounts; it does not extend
 * BaseData.
 */
package com.cyneren.wfx.bean.zmsq;

import java.util.ArrayList;
import java.util.List;

public class MyTeam {

    public long date;
    public String current_describe;
    public String current_money;
    public String total_describe;
    public String total_money;
    public TotalBean total;

    public String icon_url;
    public String name;
    public String moble;

    public static class TotalBean {

        public String curr_month_trade_amount;
        public String total_trade_amount;

    }

    /**
     * Makes 20 sample rows that differ only in name, which gets the loop index appended (suffix 0
     * to 19); total is left null.
     */
    public static List<MyTeam> initTestData(){

        List<MyTeam> arr = new ArrayList<>();

        for (int i = 0; i < 20; i++) {
            MyTeam myTeam = new MyTeam();
            myTeam.icon_url = "http://images.example/5ad806369fadb.png";
            myTeam.name = "芝麻宝宝"+i;
            myTeam.date = 1525764045;
            myTeam.moble = "88888888888";
            myTeam.current_describe = "当月业绩(元)";
            myTeam.current_money = "999.99";
            myTeam.total_describe = "累计业绩(元)";
            myTeam.total_money = "9999.99";
            arr.add(myTeam);
        }

        return arr;
    }
}
