package com.cyneren.wfx.bean.my;

/**
 * Where a forward came from when it came from a supplier.
 */
public class RelayFromData2 {
    private String supplier_title;

    public String getSupplier_title() {
        return supplier_title;
    }

    public void setSupplier_title(String supplier_title) {
        this.supplier_title = supplier_title;
    }
}
