package com.cyneren.wfx.bean.shop;

import android.text.TextUtils;

import com.cyneren.wfx.bean.TeamInfo.TeamInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A supplier with its rating and products, as its home page and searches show it.
 */
public class Supplier_Arr extends TeamInfo.Supplier {
    public String supplier_type;
    public String official_team_id;
    public RateInfo rate_info;
    public List<Product_Arr> product_arr;

    /**
     * The name shown in chats: the title, else the nick.
     */
    public String getChat_supplier_title() {
        // TextUtils.isEmpty treats both null and "" as empty. nick is returned unchecked, so the
        // result can still be null or empty.
        return TextUtils.isEmpty(supplier_title) ? nick : supplier_title;
    }

    public String getChat_pic_path() {
        return pic_path;
    }

    public String getChat_supplier_type() {
        return supplier_type;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    /**
     * Scores out of 5, as text.
     */
    public static class RateInfo implements Serializable {
        /**
         * Scores are text, e.g. "4.8"; parse them before comparing.
         */
        public String service_rate;
        public String desc_rate;
        public String deliver_rate;
    }
}
