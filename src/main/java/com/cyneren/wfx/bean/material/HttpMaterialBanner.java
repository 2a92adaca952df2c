package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * The banners of the material page; last_updated_at is a time in seconds, as text.
 */
public class HttpMaterialBanner {
    /**
     * This is seconds held as text, so parse it before comparing. It is the only field here with a
     * setter.
     */
    private String last_updated_at;
    public List<BannersBean> banners;

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public void setLast_updated_at(String last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    /**
     * A picture with a title and the action a click on it starts.
     */
    public static class BannersBean {
        public String title;
        public String pic;
        /**
         * BannersBean is also the base of discovery projects and product categories, so any change
         * here reaches them too.
         */
        public ActionBean action;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public ActionBean getAction() {
            return action;
        }

        /**
         * As with AdsClickActionBean, action_param is read according to action_type.
         */
        public static class ActionBean {
            public String action_type;
            public String action_param;

            public String getAction_type() {
                return action_type;
            }

            public String getAction_param() {
                return action_param;
            }
        }
    }
}
