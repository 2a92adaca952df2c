package com.cyneren.wfx.bean;

/**
 * The "order_by" parameter of list requests: the item to sort by and "asc" or "desc".
 */
public class OrderBean {
    public String item;
    /**
     * order should be "asc" or "desc"; the setter checks nothing.
     */
    public String order;

    public void setItem(String item) {
        this.item = item;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
