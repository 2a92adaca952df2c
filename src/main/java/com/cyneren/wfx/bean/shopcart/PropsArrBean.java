package com.cyneren.wfx.bean.shopcart;

import java.io.Serializable;

/**
 * An option of a SKU, e.g. label "颜色", name "红".
 */
public class PropsArrBean implements Serializable {
    private String label;
    private String name;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
