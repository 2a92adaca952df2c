package com.cyneren.wfx.bean.chat;

/**
 * A card message (a post or a product) carried in a chat message's extra.
 */
public class AMDExtraCardModel {
    /**
     * All four fields are private and reachable only through the accessors below.
     */
    private String cardTitle;
    private String cardDescription;
    private String cardImgUrl;
    private String cardSource;

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardDescription() {
        return cardDescription;
    }

    public void setCardDescription(String cardDescription) {
        this.cardDescription = cardDescription;
    }

    public String getCardImgUrl() {
        return cardImgUrl;
    }

    public void setCardImgUrl(String cardImgUrl) {
        this.cardImgUrl = cardImgUrl;
    }

    public String getCardSource() {
        return cardSource;
    }

    /**
     * Any cardSource value is stored; nothing here checks it.
     */
    public void setCardSource(String cardSource) {
        this.cardSource = cardSource;
    }
}
