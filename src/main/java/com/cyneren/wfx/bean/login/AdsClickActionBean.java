package com.cyneren.wfx.bean.login;

/**
 * What a click on an advertisement does (see WebViewProcessHelper.processUrl).
 */
public class AdsClickActionBean {
    public String action_type;
    /**
     * action_param is plain text, and how it is read depends on action_type.
     */
    public String action_param;
}
