package com.cyneren.wfx.bean.supplier;

import java.io.Serializable;

/**
 * A supplier's certification badge: its label, colour and icon.
 */
public class AuthInfo implements Serializable {
    /**
     * All fields are Strings, so the badge serializes whole.
     */
    public String name;
    public String color;
    public String icon;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }
}
