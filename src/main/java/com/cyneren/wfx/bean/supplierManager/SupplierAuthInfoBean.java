package com.cyneren.wfx.bean.supplierManager;

import com.cyneren.wfx.bean.supplier.AuthInfo;

import java.io.Serializable;

/**
 * A supplier's certification and credit level.
 */
public class SupplierAuthInfoBean implements Serializable {
    public AuthInfo auth_info;
    public String type;
    /**
     * Text here, while other beans hold credit_level as an int; parse it before comparing.
     */
    public String credit_level;

    public String getType() {
        return type;
    }

    public String getCredit_level() {
        return credit_level;
    }
}
