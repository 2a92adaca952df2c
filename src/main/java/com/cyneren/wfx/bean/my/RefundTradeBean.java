package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * A page of refund requests with their total count.
 */
public class RefundTradeBean {
    private int count;
    private List<TradeArrBean> trade_arr;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TradeArrBean> getTrade_arr() {
        return trade_arr;
    }

    public void setTrade_arr(List<TradeArrBean> trade_arr) {
        this.trade_arr = trade_arr;
    }

    /**
     * A refunded item; props is a JSON array of {label, name}.
     */
    public static class TradeArrBean {
        private String prt_trade_id;
        private String item_id;
        private String sku_id;
        private String title;
        private String img;
        private String props;
        private String item_price;
        private int quantity;
        private double total_price;
        private double refund_price;
        private String status;
        private String receiver_name;
        private long created_at;

        public String getPrt_trade_id() {
            return prt_trade_id;
        }

        public void setPrt_trade_id(String prt_trade_id) {
            this.prt_trade_id = prt_trade_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getProps() {
            return props;
        }

        public void setProps(String props) {
            this.props = props;
        }

        public String getItem_price() {
            return item_price;
        }

        public void setItem_price(String item_price) {
            this.item_price = item_price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public double getTotal_price() {
            return total_price;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public double getRefund_price() {
            return refund_price;
        }

        public void setRefund_price(double refund_price) {
            this.refund_price = refund_price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }
    }
}
