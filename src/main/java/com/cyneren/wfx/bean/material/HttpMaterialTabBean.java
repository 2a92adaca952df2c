package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * The tabs of the material page; app_unique_tag "dynamic" or "discovery" picks a native tab,
 * others open action_url.
 */
public class HttpMaterialTabBean {
    /**
     * This is seconds held as text, just like the banner reply.
     */
    public String last_updated_at;
    public List<ApptabListBean> apptab_list;

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public List<ApptabListBean> getApptab_list() {
        return apptab_list;
    }

    public static class ApptabListBean {
        public String id;
        public String name;
        /**
         * Only "dynamic" and "discovery" map to native tabs. Any other tag falls back to
         * action_url, so that tag needs a url.
         */
        public String app_unique_tag;
        public String action_url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getApp_unique_tag() {
            return app_unique_tag;
        }

        public String getAction_url() {
            return action_url;
        }
    }
}
