package com.cyneren.wfx.comm.update.PGY;

import java.util.List;

/**
 * One page of the apps published on pgyer (listMyPublished).
 */
public class PGYAppBean {
    /**
     * No defaults: data and list stay null unless the parsed response fills them.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            public String appKey;
            public int appType;
            public String appIdentifier;

            public String getAppKey() {
                return appKey;
            }

            public int getAppType() {
                return appType;
            }

            public String getAppIdentifier() {
                return appIdentifier;
            }
        }
    }
}
