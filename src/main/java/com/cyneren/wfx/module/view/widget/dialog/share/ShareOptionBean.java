package com.cyneren.wfx.module.view.widget.dialog.share;

/**
 * One entry of the share panel: its label, its icon (an image uri string or a drawable id) and
 * what it shares to. Built with chained setters.
 */
public class ShareOptionBean {
    public String share_item;
    public String share_option;
    public SharePlatform type;

    /**
     * Fields are public and also set by the same-named chained setters, each of which returns
     * this.
     */
    public static ShareOptionBean newInstance() {
        return new ShareOptionBean();
    }

    public ShareOptionBean share_item(String shareItem) {
        this.share_item = shareItem;
        return this;
    }

    public ShareOptionBean share_option(String shareOption) {
        this.share_option = shareOption;
        return this;
    }

    public ShareOptionBean type(SharePlatform type) {
        this.type = type;
        return this;
    }
}
