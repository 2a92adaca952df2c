package com.cyneren.wfx.bean.product;

import java.io.Serializable;
import java.util.List;

/**
 * A product's bulk discount: by count ("full_number") or by amount, giving a price ("price") or
 * a ratio, in tiers.
 */
public class Bulk_ruleEntity implements Serializable {
    private String bulk_type;
    private String price_type;
    private List<Rule_arrEntity> rule_arr;

    public String getBulk_type() {
        return bulk_type;
    }

    public void setBulk_type(String bulk_type) {
        this.bulk_type = bulk_type;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public List<Rule_arrEntity> getRule_arr() {
        return rule_arr;
    }

    public void setRule_arr(List<Rule_arrEntity> rule_arr) {
        this.rule_arr = rule_arr;
    }

    /**
     * A tier: from num pieces or over amount, the price or ratio value.
     */
    public static class Rule_arrEntity implements Serializable {
        private int num;
        private String amount;
        private String value;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
