/*
 * Holds the fields of a page-script request that are passed to IWebViewProcess.onImageShow. It is
 * a plain data holder with public mutable fields and no logic.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import java.util.List;

public class JSDataBean {

    public String url;
    public String verifyTimestamp;
    public String callbackName;
    public String action;
    public String pageType;

    public List<String> imageUrls;

    public List<Buttons> buttons;

    public boolean animated;

    public int selectIndex;

    public String type;


    public String passport_id;

    /**
     * Describes one button; the int sizes stay 0 when no value is set.
     */
    public static class Buttons {
        public String name;
        public String action_type;
        public String action_params;
        public String icon;
        public int icon_width;
        public int icon_height;
    }
}
