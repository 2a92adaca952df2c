package com.cyneren.wfx.bean.shopcart;

import java.io.Serializable;

/**
 * An option of a SKU, e.g. label "颜色", name "红".
 */
public class PropsArrBean implements Serializable {
    /**
     * Serializable, so any field added must be serializable too.
     */
    public String label;
    public String name;

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }
}
