package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * The distributors the user recommended to suppliers.
 */
public class SuppliersInvitation {
    private List<Follow_arrEntity> follow_arr;

    public List<Follow_arrEntity> getFollow_arr() {
        return follow_arr;
    }

    public void setFollow_arr(List<Follow_arrEntity> follow_arr) {
        this.follow_arr = follow_arr;
    }

    /**
     * A recommendation; b_status "apply", "refuse", "cancel" or "success", invited_at in seconds.
     */
    public static class Follow_arrEntity {
        private String b_status;
        private long invited_at;
        private PassportEntity passport;
        private SupplierEntity supplier;

        public String getB_status() {
            return b_status;
        }

        public void setB_status(String b_status) {
            this.b_status = b_status;
        }

        public long getInvited_at() {
            return invited_at;
        }

        public void setInvited_at(long invited_at) {
            this.invited_at = invited_at;
        }

        public PassportEntity getPassport() {
            return passport;
        }

        public void setPassport(PassportEntity passport) {
            this.passport = passport;
        }

        public SupplierEntity getSupplier() {
            return supplier;
        }

        public void setSupplier(SupplierEntity supplier) {
            this.supplier = supplier;
        }
    }

    public static class PassportEntity {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    public static class SupplierEntity {
        private String supplier_title;

        public String getSupplier_title() {
            return supplier_title;
        }

        public void setSupplier_title(String supplier_title) {
            this.supplier_title = supplier_title;
        }
    }
}
