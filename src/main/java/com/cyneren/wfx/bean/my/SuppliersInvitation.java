package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * The distributors the user recommended to suppliers.
 */
public class SuppliersInvitation {
    public List<Follow_arrEntity> follow_arr;

    public List<Follow_arrEntity> getFollow_arr() {
        return follow_arr;
    }

    /**
     * A recommendation; b_status "apply", "refuse", "cancel" or "success", invited_at in seconds.
     */
    public static class Follow_arrEntity {
        public String b_status;
        /**
         * invited_at is in seconds, not milliseconds.
         */
        public long invited_at;
        /**
         * passport is the recommended distributor and supplier is the one it was recommended to.
         * Either one stays null if the reply leaves it out.
         */
        public PassportEntity passport;
        public SupplierEntity supplier;

        public String getB_status() {
            return b_status;
        }

        public long getInvited_at() {
            return invited_at;
        }

        public PassportEntity getPassport() {
            return passport;
        }

        public SupplierEntity getSupplier() {
            return supplier;
        }
    }

    /**
     * Only the distributor's nickname and avatar are kept here.
     */
    public static class PassportEntity {
        public String nickname;
        public String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class SupplierEntity {
        public String supplier_title;

        public String getSupplier_title() {
            return supplier_title;
        }
    }
}
