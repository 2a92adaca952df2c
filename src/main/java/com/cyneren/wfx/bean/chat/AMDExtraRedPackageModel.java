package com.cyneren.wfx.bean.chat;

/**
 * A red package message carried in a chat message's extra.
 */
public class AMDExtraRedPackageModel {
    private String packageTitle;
    private String packageContent;
    private String packageImageUrl;
    /**
     * packageSource is public and has no getter; read the field directly.
     */
    public String packageSource;
    /**
     * packageSourceText is separate from packageSource; setting one leaves the other unchanged.
     */
    private String packageSourceText;
    private String backgroundColorHex;

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public String getPackageContent() {
        return packageContent;
    }

    public void setPackageContent(String packageContent) {
        this.packageContent = packageContent;
    }

    public String getPackageImageUrl() {
        return packageImageUrl;
    }

    public void setPackageImageUrl(String packageImageUrl) {
        this.packageImageUrl = packageImageUrl;
    }

    public void setPackageSource(String packageSource) {
        this.packageSource = packageSource;
    }

    public String getPackageSourceText() {
        return packageSourceText;
    }

    public void setPackageSourceText(String packageSourceText) {
        this.packageSourceText = packageSourceText;
    }

    public String getBackgroundColorHex() {
        return backgroundColorHex;
    }

    /**
     * The hex string is stored as given; nothing here checks or parses it.
     */
    public void setBackgroundColorHex(String backgroundColorHex) {
        this.backgroundColorHex = backgroundColorHex;
    }
}
