package com.cyneren.wfx.bean;

/**
 * An entry of the shop card's menu: its label and icon.
 */
public class MyShopFeature {
    public String name;
    public int localImage;

    /**
     * The fields are public and not final, so they can still change after construction.
     */
    public MyShopFeature(String name, int localImage) {
        this.name = name;
        this.localImage = localImage;
    }
}
