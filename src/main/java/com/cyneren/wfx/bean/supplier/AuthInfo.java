package com.cyneren.wfx.bean.supplier;

import java.io.Serializable;

/**
 * A supplier's certification badge: its label, colour and icon.
 */
public class AuthInfo implements Serializable {
    private String name;
    private String color;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
