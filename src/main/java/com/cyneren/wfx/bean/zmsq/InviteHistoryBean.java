/*
 * Data holder for a list of registration records, each with owner, contact, nickname, avatar,
 * method, registration time, status and level, plus a sample-data builder.
 */
package com.cyneren.wfx.bean.zmsq;

import com.cyneren.wfx.bean.BaseData;

import java.util.ArrayList;
import java.util.List;

public class InviteHistoryBean extends BaseData {

    public List<History> reg_history_arr;
    /**
     * count and has_next have package access, unlike the public list, so code outside this package
     * cannot read them directly.
     */
    int count;
    int has_next;

    public static class History {

        public String owner_id;
        public String mobile;
        public String nickname;
        public String avatar;
        public String method;
        public long registered_at;
        public String status;
        public String b_level_id;
        public String b_level_name;
    }

    /**
     * Returns 20 records with the same fixed nickname, level name, time, method and status; all
     * other fields stay null.
     */
    public static List<History> initTestData(){
        List<History> arr = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            History history = new History();
            history.nickname = "芝麻宝宝";
            history.b_level_name = "达人";
            history.registered_at = 1525764045;
            history.method = "邀请码";
            history.status = "邀请中";
            arr.add(history);
        }
        return arr;
    }

}
