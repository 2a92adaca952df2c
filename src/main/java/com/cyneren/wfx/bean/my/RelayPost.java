package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * A forwarded team post: text, pictures and a card.
 */
public class RelayPost {
    /**
     * title is private with a setter, unlike content, images and card, which are filled through
     * their fields.
     */
    private String title;
    public String content;
    public List<ImagesEntity> images;
    public CardEntity card;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public List<ImagesEntity> getImages() {
        return images;
    }

    public CardEntity getCard() {
        return card;
    }

    /**
     * A picture; w and h are numbers as text.
     */
    public static class ImagesEntity {
        public String url;
        /**
         * w and h are numbers held as text. Integer.parseInt throws NumberFormatException on empty
         * or non-numeric text.
         */
        public String w;
        public String h;

        public String getUrl() {
            return url;
        }

        public String getW() {
            return w;
        }

        public String getH() {
            return h;
        }
    }

    /**
     * A link card made of a title, a description, a picture and click_url. Only title can be
     * changed through a setter.
     */
    public static class CardEntity {
        private String title;
        public String desc;
        public String img;
        public String click_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getClick_url() {
            return click_url;
        }
    }
}
