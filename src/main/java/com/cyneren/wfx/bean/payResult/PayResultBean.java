/*
 * Models a payment result on top of BaseData: a flag saying whether an encouragement is waiting,
 * the payment details, and encouragement info reused from TradeArr. The setters return the bean,
 * so calls can be chained. Payment holds lists of Coupon entries, and Coupon.getAmountAsString
 * formats each amount according to its type.
 */
package com.cyneren.wfx.bean.payResult;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.trade.TradeArr;

import java.util.List;

public class PayResultBean extends BaseData {

    private int has_encourage2recv;

    public int getHas_encourage2recv() {
        return has_encourage2recv;
    }

    public PayResultBean setHas_encourage2recv(int has_encourage2recv) {
        this.has_encourage2recv = has_encourage2recv;
        return this;
    }

    /**
     * True only when the flag is exactly 1. A value of 0, 2 or anything else gives false.
     */
    public boolean hasEncourage(){
        return has_encourage2recv == 1;
    }

    private Payment payment;

    public Payment getPayment() {
        return payment;
    }

    public PayResultBean setPayment(Payment payment) {
        this.payment = payment;
        return this;
    }

    private TradeArr.EncourageInfo encourage_info;

    public TradeArr.EncourageInfo getEncourage_info() {
        return encourage_info;
    }

    public PayResultBean setEncourage_info(TradeArr.EncourageInfo encourage_info) {
        this.encourage_info = encourage_info;
        return this;
    }

    /**
     * income_arr and coupon_arr are public fields of the same Coupon type, and only coupon_arr
     * also has accessors. Its setters return the Payment so calls can be chained.
     */
    public static class Payment {
        public String paid_price;
        public int paid_at;
        public String title;
        public String payment_type;
        public String trade_id;

        public List<Coupon> income_arr;
        public List<Coupon> coupon_arr;

        public String getTrade_id() {
            return trade_id;
        }

        public Payment setTrade_id(String trade_id) {
            this.trade_id = trade_id;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Payment setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public Payment setPayment_type(String payment_type) {
            this.payment_type = payment_type;
            return this;
        }

        public int getPaid_at() {
            return paid_at;
        }

        public Payment setPaid_at(int paid_at) {
            this.paid_at = paid_at;
            return this;
        }

        public String getPaid_price() {
            return paid_price;
        }

        public Payment setPaid_price(String paid_price) {
            this.paid_price = paid_price;
            return this;

        }

        public List<Coupon> getCoupon_arr() {
            return coupon_arr;
        }

        public Payment setCoupon_arr(List<Coupon> coupon_arr) {
            this.coupon_arr = coupon_arr;
            return this;
        }
    }


    /**
     * Serializable, and its three fields are all strings.
     */
    public static class Coupon implements java.io.Serializable {
        public String desc;
        public String amount;
        public String type;

        public String getDesc() {
            return desc;
        }

        public Coupon setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public String getAmount() {
            return amount;
        }

        public Coupon setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        /**
         * Chooses the label by type: "num" appends 件 (amount "3" gives "3件"), "money" prefixes ¥
         * (amount "5.00" gives "¥5.00"), and any other type gives an empty string. type must be
         * non-null, because equals is called on it.
         */
        public String getAmountAsString() {
            if (type.equals("num")) {
                return amount + "件";
            } else if (type.equals("money")) {
                return "¥" + amount;
            }
            return "";
        }

        public String getType() {
            return type;
        }

        public Coupon setType(String type) {
            this.type = type;
            return this;
        }


    }


}
