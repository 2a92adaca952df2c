package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * The notice settings per event; notify_push and notify_sms (and the shop-wide shop_notify_*)
 * are 1 on, 2 off.
 */
public class SettingNotify {
    public List<Notify_setting_arrEntity> notify_setting_arr;

    public List<Notify_setting_arrEntity> getNotify_setting_arr() {
        return notify_setting_arr;
    }

    public static class Notify_setting_arrEntity {
        /**
         * event_type names the event that this row covers, and it has no setter.
         */
        public String event_type;
        /**
         * 1 means on and 2 means off. The 0 that an absent value leaves is neither, so check for
         * both 1 and 2.
         */
        private int notify_push;
        private int notify_sms;
        /**
         * The shop_notify_* fields hold the shop-wide setting for the same event, kept separate
         * from the user's own notify_push and notify_sms.
         */
        private int shop_notify_push;
        private int shop_notify_sms;

        public String getEvent_type() {
            return event_type;
        }

        public int getNotify_push() {
            return notify_push;
        }

        public void setNotify_push(int notify_push) {
            this.notify_push = notify_push;
        }

        public int getNotify_sms() {
            return notify_sms;
        }

        public void setNotify_sms(int notify_sms) {
            this.notify_sms = notify_sms;
        }

        public int getShop_notify_push() {
            return shop_notify_push;
        }

        public void setShop_notify_push(int shop_notify_push) {
            this.shop_notify_push = shop_notify_push;
        }

        public int getShop_notify_sms() {
            return shop_notify_sms;
        }

        public void setShop_notify_sms(int shop_notify_sms) {
            this.shop_notify_sms = shop_notify_sms;
        }
    }
}
