package com.cyneren.wfx.bean.shopcart;

/**
 * A cart SKU as it is sent to the server.
 */
public class HttpCart {
    private String sku_id;
    private String team_id;
    /**
     * A long, passed on as set, 0 and negatives included.
     */
    private long quantity;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }
}
