package com.cyneren.wfx.bean;

/**
 * The "order_by" parameter of list requests: the item to sort by and "asc" or "desc".
 */
public class OrderBean {
    private String item;
    private String order;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
