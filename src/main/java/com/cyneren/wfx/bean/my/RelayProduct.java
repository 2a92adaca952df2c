package com.cyneren.wfx.bean.my;

/**
 * A forwarded product.
 */
public class RelayProduct {
    public String title;
    /**
     * price is text, so it keeps the reply's formatting as it arrives.
     */
    public String price;
    public String img;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }
}
