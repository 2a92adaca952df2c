package com.cyneren.wfx.bean.supplier;

import java.io.Serializable;
import java.util.List;

/**
 * The suppliers the user can switch between.
 */
public class EnterpriseSelectBean implements Serializable {
    public List<EnterpriseSelect> list;

    /**
     * A supplier; isSelect marks the current one.
     */
    public static class EnterpriseSelect implements Serializable {
        public String supplier_id;
        public String supplier_title;
        public String supplier_logo;
        public int credit_level;
        /**
         * false by default; nothing here limits the list to one selected entry.
         */
        public boolean isSelect;
    }
}
