package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * The notice settings; notify_push and notify_sms are 1 on, 2 off.
 */
public class SettingNotify {
    private List<Notify_setting_arrEntity> notify_setting_arr;

    public List<Notify_setting_arrEntity> getNotify_setting_arr() {
        return notify_setting_arr;
    }

    public void setNotify_setting_arr(List<Notify_setting_arrEntity> notify_setting_arr) {
        this.notify_setting_arr = notify_setting_arr;
    }

    public static class Notify_setting_arrEntity {
        private String event_type;
        private int notify_push;
        private int notify_sms;

        public String getEvent_type() {
            return event_type;
        }

        public void setEvent_type(String event_type) {
            this.event_type = event_type;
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
    }
}
