package com.cyneren.wfx.bean.supplierManager;

import com.cyneren.wfx.bean.supplier.AuthInfo;

import java.io.Serializable;

/**
 * A supplier's certification and credit level.
 */
public class SupplierAuthInfoBean implements Serializable {
    public AuthInfo auth_info;
    private String type;
    private String credit_level;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCredit_level() {
        return credit_level;
    }

    public void setCredit_level(String credit_level) {
        this.credit_level = credit_level;
    }
}
