package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * A page of refund requests with their total count.
 */
public class RefundTradeBean {
    /**
     * count is the total over all pages, not the size of trade_arr. Use it to decide whether more
     * pages remain.
     */
    public int count;
    public List<TradeArrBean> trade_arr;

    public int getCount() {
        return count;
    }

    public List<TradeArrBean> getTrade_arr() {
        return trade_arr;
    }

    /**
     * A refunded item; props is a JSON array of {label, name}.
     */
    public static class TradeArrBean {
        public String prt_trade_id;
        public String item_id;
        public String sku_id;
        public String title;
        public String img;
        /**
         * props is JSON text, so parse it into its {label, name} pairs before reading it.
         */
        public String props;
        /**
         * item_price is text, while total_price and refund_price are doubles. Doubles carry binary
         * rounding, so 0.1 + 0.2 gives 0.30000000000000004.
         */
        public String item_price;
        public int quantity;
        public double total_price;
        public double refund_price;
        public String status;
        public String receiver_name;
        /**
         * This is in seconds, not milliseconds.
         */
        public long created_at;

        public String getPrt_trade_id() {
            return prt_trade_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getSku_id() {
            return sku_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getProps() {
            return props;
        }

        public String getItem_price() {
            return item_price;
        }

        public int getQuantity() {
            return quantity;
        }

        public double getTotal_price() {
            return total_price;
        }

        public double getRefund_price() {
            return refund_price;
        }

        public String getStatus() {
            return status;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public long getCreated_at() {
            return created_at;
        }
    }
}
