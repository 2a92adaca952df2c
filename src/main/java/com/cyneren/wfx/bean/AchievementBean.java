package com.cyneren.wfx.bean;

import java.io.Serializable;

/**
 * A medal handed over by the web page, shown and saved as a picture.
 */
public class AchievementBean implements Serializable {
    /**
     * Every field is a String, so serializing needs no other types.
     */
    public String medal_img;
    public String medal_title;
    public String medal_cond;
    public String medal_desc;
    public String qrcode_url;
}
