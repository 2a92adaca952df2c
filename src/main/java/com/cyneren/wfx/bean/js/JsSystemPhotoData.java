package com.cyneren.wfx.bean.js;

import java.util.List;

/**
 * A web page's photo call: action "choose", "upload" or "preview", at most count pictures, the
 * pictures it means and the callback that gets the answer.
 */
public class JsSystemPhotoData {
    public String action;
    /**
     * count is a byte, so it can hold at most 127 pictures.
     */
    public byte count;
    public List<String> localIds;
    public String imageBucket;
    public String callbackName;
}
