package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * A page of the account flow (money in and out).
 */
public class AccountList {
    public List<ListsEntity> lists;

    public List<ListsEntity> getLists() {
        return lists;
    }

    /**
     * A movement: type "out" or "in", amount in yuan, created_at in seconds.
     */
    public static class ListsEntity {
        public String type;
        /**
         * amount is yuan held as text, so it keeps the reply's decimals. Parse it before doing
         * arithmetic.
         */
        public String amount;
        /**
         * This is in seconds; multiply by 1000 for Java millisecond times, so 60 becomes 60000.
         */
        public long created_at;
        public String related_no;
        public String remark;

        public String getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public long getCreated_at() {
            return created_at;
        }

        public String getRelated_no() {
            return related_no;
        }

        public String getRemark() {
            return remark;
        }
    }
}
