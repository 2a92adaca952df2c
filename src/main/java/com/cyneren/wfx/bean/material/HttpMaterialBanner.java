package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * The banners of the material page; last_updated_at is a time in seconds, as text.
 */
public class HttpMaterialBanner {
    private String last_updated_at;
    private List<BannersBean> banners;

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public void setLast_updated_at(String last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    /**
     * A picture with a title and the action a click on it starts.
     */
    public static class BannersBean {
        private String title;
        private String pic;
        private ActionBean action;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        public static class ActionBean {
            private String action_type;
            private String action_param;

            public String getAction_type() {
                return action_type;
            }

            public void setAction_type(String action_type) {
                this.action_type = action_type;
            }

            public String getAction_param() {
                return action_param;
            }

            public void setAction_param(String action_param) {
                this.action_param = action_param;
            }
        }
    }
}
