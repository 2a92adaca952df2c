package com.cyneren.wfx.bean.address;

/**
 * A pasted address split by the server: the receiver, the street and the area.
 */
public class HttpAiParseAddress {
    private String name;
    private String mobile;
    public String address;
    /**
     * area is null until set, and getArea returns it as is.
     */
    public Area area;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public Area getArea() {
        return area;
    }

    /**
     * text: province, city, district joined by ","; zip_code: their codes joined by ",".
     */
    public static class Area {
        /**
         * text "p,c,d" pairs with zip_code "1,2,3", one code for each name.
         */
        private String text;
        /**
         * zip_code has no setter; it is written only as a public field.
         */
        public String zip_code;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getZip_code() {
            return zip_code;
        }
    }
}
