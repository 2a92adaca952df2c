package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * The tabs of the material page; app_unique_tag "dynamic" or "discovery" picks a native tab,
 * others open action_url.
 */
public class HttpMaterialTabBean {
    private String last_updated_at;
    private List<ApptabListBean> apptab_list;

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public void setLast_updated_at(String last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    public List<ApptabListBean> getApptab_list() {
        return apptab_list;
    }

    public void setApptab_list(List<ApptabListBean> apptab_list) {
        this.apptab_list = apptab_list;
    }

    public static class ApptabListBean {
        private String id;
        private String name;
        private String app_unique_tag;
        private String action_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getApp_unique_tag() {
            return app_unique_tag;
        }

        public void setApp_unique_tag(String app_unique_tag) {
            this.app_unique_tag = app_unique_tag;
        }

        public String getAction_url() {
            return action_url;
        }

        public void setAction_url(String action_url) {
            this.action_url = action_url;
        }
    }
}
