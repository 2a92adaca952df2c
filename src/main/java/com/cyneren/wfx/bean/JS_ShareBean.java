package com.cyneren.wfx.bean;

/**
 * A share asked for by a web page. share_type: 1 QQ, 2 QQ zone, 3 WeChat friend, 4 moments,
 * 5 weibo; share_content_type: 1 link, 2 picture.
 */
public class JS_ShareBean {
    /**
     * The ints are 0 until set, and 0 matches none of the listed types.
     */
    public int share_type;
    public int share_content_type;
    public int share_source;
    public String share_title;
    public String share_content;
    public String share_url;
    public String share_image;
}
