package com.cyneren.wfx.bean.shopcart;

/**
 * A cart SKU the server could not take.
 */
public class ErrorShoppingBean {
    private String supplier_id;
    /**
     * supplier_id says which supplier's cart held the rejected sku_id.
     */
    private String sku_id;

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }
}
