/*
 * Paged data for an invited team: overall counts plus one Team_arr entry per member.
 * TeamPerformance, a separate static class, holds trade totals for a shop.
 */
package com.cyneren.wfx.bean;

import java.util.List;

public class InviteTeamBean extends BaseData {

    public int has_next;
    public int count;   //团队所有员工数
    public int ds_1_count;  //团队直属员工数
    public int ds_2_count;  //团队间接下线员工数
    public List<Team_arr> team_arr;

    /**
     * A non-static inner class, so each instance belongs to an enclosing InviteTeamBean.
     */
    public class Team_arr extends BaseData {

        public String mobile;
        public int registered_at;
        /**
         * Defaults to an empty string, so a missing JSON value reads as "" rather than null.
         */
        public String current_money = "";
        public String total_money = "";
        public String nickname;
        public int ds_team_count; //下属员工的团队人数,== 0时就是不存在下属员工
        public String avatar;

        public String owner_passport_id;
        public String owner_id;
    }


    public static class TeamPerformance extends BaseData{

        public String total_trade_amount;
        public String curr_month_trade_amount;
        public String shop_id;
        public String shop_encode;
    }
}
