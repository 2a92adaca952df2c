package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * A page of the account flow (money in and out).
 */
public class AccountList {
    private List<ListsEntity> lists;

    public List<ListsEntity> getLists() {
        return lists;
    }

    public void setLists(List<ListsEntity> lists) {
        this.lists = lists;
    }

    /**
     * A movement: type "out" or "in", amount in yuan, created_at in seconds.
     */
    public static class ListsEntity {
        private String type;
        private String amount;
        private long created_at;
        private String related_no;
        private String remark;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public String getRelated_no() {
            return related_no;
        }

        public void setRelated_no(String related_no) {
            this.related_no = related_no;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
