package com.cyneren.wfx.comm.update.PGY;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's details on pgyer (app/view): its latest build and the other builds of the same app.
 */
public class PGYDetail {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class AppBuild {
        public String appKey;
        public String appVersion;
        public String appBuildVersion;
        public String appUpdateDescription;

        public String getAppKey() {
            return appKey;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppBuildVersion() {
            return appBuildVersion;
        }

        public String getAppUpdateDescription() {
            return appUpdateDescription;
        }
    }

    /**
     * The latest build's fields sit directly on data; the other builds come as AppBuild entries in
     * otherapps.
     */
    public static class DataBean extends AppBuild {
        /**
         * Starts empty rather than null, so iterating it needs no null check unless a parser sets
         * null.
         */
        public List<AppBuild> otherapps = new ArrayList<>();

        public List<AppBuild> getOtherapps() {
            return otherapps;
        }
    }
}
