package com.cyneren.wfx.bean.login;

/**
 * The advertisement shown at start: its picture, size and click action.
 */
public class AdvertisementBean {
    public String ad_id;
    public String src_url;
    /**
     * w and h are ints here, unlike the text sizes of Feed_Img.
     */
    public int w;
    public int h;
    public AdsClickActionBean click;
}
