/*
 * Holds the parsed layout of an enterprise home page: banners, row-grouped features, menus, ads,
 * tools, tags and similar lists. Every entry carries an Actions object whose Click decides where a
 * tap leads. processAction turns that Click into navigation, either a web-view activity or the
 * in-app URL handler.
 */
package com.cyneren.wfx.bean;

import android.app.Activity;
import android.text.TextUtils;

import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.List;

public class EntHome {

    public String special_id;
    public String supplier_id;
    public String banner;
    public List<Features> top_banners;
    /**
     * A list of rows, each row being a list of horizontal feature entries.
     */
    public List<List<HoriFeatures>> hori_features;
    public List<Menus> menus;
    public List<Features> ads;
    public List<Features> tools;
    public List<Features> features;
    public List<Features> banners;
    public List<Features> specials;
    public List<Features> tags;
    public List<Features> home_tags;
    public String id;
    public int Updated_at;

    public static class Menus {

        public String label;
        public String img;
        public String selected_img;
        public String url_title;
        public Actions actions;
    }

    public static class HoriFeatures {

        public String name;
        public String value;
        public String label;
        public Actions actions;
    }

    public static class Features {

        public String name;
        public String label;
        public String img;
        public Actions actions;
    }

    public static class Actions {

        /**
         * Same as the two-argument form, with a null url.
         */
        public void processAction(Activity activity) {
            processAction(activity, null);
        }

        /**
         * The fullscreen check comes first and overrides action_type. If extra_params contains
         * "pageType: fullscreen", action_param opens in a fullscreen web view. Otherwise "native"
         * and "service" send the cleaned-up action_param to WebViewProcessHelper, with url as the
         * extra argument. "link" opens a web view only when action_param is not empty. Any other
         * type does nothing. click must be non-null, and action_type must be non-null whenever the
         * fullscreen case does not match.
         */
        public void processAction(Activity activity, String url) {
            if (click.extra_params != null && click.extra_params.contains("pageType: fullscreen")) {
                UiHelper.startYLBaseWebViewActivity(activity, click.action_param, "fullscreen");
                return;
            } else if (click.action_type.equals("native") || click.action_type.equals("service")) {
                WebViewProcessHelper.processInnerUrl(null, activity, WebViewProcessHelper.replaceSpecialUrl(click.action_param), url, new BaseWebViewProcess());
                return;
            } else if (click.action_type.equals("link")) {
                if (!TextUtils.isEmpty(click.action_param))
                    UiHelper.startYLBaseWebViewActivity(activity, click.action_param);
            }

        }

        public Click click;


        public static class Click {
            public String action_type;
            public String action_param;
            public String extra_params;

        }
    }

    public static class EntMenu {
        public List<Menus> menus;
    }
}
