package com.cyneren.wfx.bean.js;

/**
 * The answer to a web page's photo call.
 */
public class PhotoToJs {
    public String status;
    /**
     * data is a plain array, not a list, and is null until it is filled.
     */
    public String[] data;
}
