package com.cyneren.wfx.bean.product;

import java.io.Serializable;
import java.util.List;

/**
 * A product's bulk discount: by count ("full_number") or by amount, giving a price ("price") or
 * a ratio, in tiers.
 */
public class Bulk_ruleEntity implements Serializable {
    public String bulk_type;
    public String price_type;
    /**
     * Rule_arrEntity must stay Serializable, since rule_arr is written along with this object.
     */
    public List<Rule_arrEntity> rule_arr;

    public String getBulk_type() {
        return bulk_type;
    }

    public String getPrice_type() {
        return price_type;
    }

    public List<Rule_arrEntity> getRule_arr() {
        return rule_arr;
    }

    /**
     * A tier: from num pieces or over amount, the price or ratio value.
     */
    public static class Rule_arrEntity implements Serializable {
        /**
         * num is a primitive, so a missing count reads as 0, not null. amount and value are text.
         */
        private int num;
        public String amount;
        public String value;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getAmount() {
            return amount;
        }

        public String getValue() {
            return value;
        }
    }
}
