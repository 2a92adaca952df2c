package com.cyneren.wfx.bean.product;

import java.io.Serializable;

/**
 * Serializable, so any field added must be serializable too.
 */
public class PhotoBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
