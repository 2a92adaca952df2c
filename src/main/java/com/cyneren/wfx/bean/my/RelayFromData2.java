package com.cyneren.wfx.bean.my;

/**
 * Where a forward came from when it came from a supplier.
 */
public class RelayFromData2 {
    /**
     * supplier_title is the only field here; a missing title stays null.
     */
    public String supplier_title;

    public String getSupplier_title() {
        return supplier_title;
    }
}
