package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * A page of the user's forwards.
 */
public class Relay {
    public List<ForwardArrEntity> forward_arr;

    public List<ForwardArrEntity> getForward_arr() {
        return forward_arr;
    }

    /**
     * A forward: what (f_type, f_id, f_data) from where (from_type, from_id, from_data) to which
     * platform, created_at in seconds. The parsed forms of f_data and from_data are kept beside.
     */
    public static class ForwardArrEntity {
        public String f_id;
        public String f_type;
        /**
         * f_data and from_data hold raw text. Their parsed forms live in the private fields below
         * and are set through setters, so they stay null until something parses and stores them.
         */
        public String f_data;
        public String from_id;
        public String from_type;
        public String from_data;
        public String platform;
        /**
         * This is in seconds, not milliseconds.
         */
        public long created_at;
        /**
         * fromData holds a team source and fromData2 a supplier source. relayProduct and relayPost
         * hold the forwarded thing. Any of the four that has not been set stays null, so check for
         * null before reading.
         */
        private RelayFromData fromData;
        private RelayFromData2 fromData2;
        private RelayProduct relayProduct;
        private RelayPost relayPost;

        public String getF_id() {
            return f_id;
        }

        public String getF_type() {
            return f_type;
        }

        public String getF_data() {
            return f_data;
        }

        public String getFrom_id() {
            return from_id;
        }

        public String getFrom_type() {
            return from_type;
        }

        public String getFrom_data() {
            return from_data;
        }

        public String getPlatform() {
            return platform;
        }

        public long getCreated_at() {
            return created_at;
        }

        public RelayFromData getFromData() {
            return fromData;
        }

        public void setFromData(RelayFromData fromData) {
            this.fromData = fromData;
        }

        public RelayFromData2 getFromData2() {
            return fromData2;
        }

        public void setFromData2(RelayFromData2 fromData2) {
            this.fromData2 = fromData2;
        }

        public RelayProduct getRelayProduct() {
            return relayProduct;
        }

        public void setRelayProduct(RelayProduct relayProduct) {
            this.relayProduct = relayProduct;
        }

        public RelayPost getRelayPost() {
            return relayPost;
        }

        public void setRelayPost(RelayPost relayPost) {
            this.relayPost = relayPost;
        }
    }
}
