package com.cyneren.wfx.bean.product;

import java.io.Serializable;

/**
 * A product option (e.g. colour) and its place in the SKU options.
 */
public class ProductOptionArr implements Serializable {
    private String name;
    /**
     * position is public and has a getter; an unset position reads as 0.
     */
    public int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }
}
