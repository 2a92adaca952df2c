package com.cyneren.wfx.bean.trade;

import java.util.List;

/**
 * A parcel of an order: the carrier and number (none when is_no_express is 1), updated_at in
 * seconds and the last tracking news.
 */
public class Fulfill {
    public String fulfill_id;
    public int is_no_express;
    public String tracking_company;
    public String tracking_number;
    /**
     * Seconds; multiply by 1000 before building a Date.
     */
    public long updated_at;
    public LastExpress lastExpress;

    public static class LastExpress {
        /**
         * May be null or empty; check it before reading an entry.
         */
        public List<LastResult> lastResult;
    }

    public static class LastResult {
        public String context;
    }
}
