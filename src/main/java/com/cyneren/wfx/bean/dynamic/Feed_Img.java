package com.cyneren.wfx.bean.dynamic;

import android.graphics.Rect;

/**
 * A picture to show full screen: its url, size ("-1" when unknown) and where its thumb sits.
 */
public class Feed_Img {
    public String url;
    /**
     * w and h are text, so "-1" can mark an unknown size. Parse them before doing any arithmetic.
     */
    public String w;
    public String h;
    public Rect bounds;
}
