package com.cyneren.wfx.bean.supplier;

import java.io.Serializable;

/**
 * The suppliers the user can switch between.
 */
public class EnterpriseSelectBean implements Serializable {

    /**
     * A supplier; isSelect marks the current one.
     */
    public static class EnterpriseSelect implements Serializable {
        public String supplier_id;
        public String supplier_title;
        public String supplier_logo;
        public int credit_level;
        public boolean isSelect;
    }
}
