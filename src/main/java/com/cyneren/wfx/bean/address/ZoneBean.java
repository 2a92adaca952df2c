package com.cyneren.wfx.bean.address;

/**
 * A province, city or district of the area picker.
 */
public class ZoneBean {
    public String name;
    /**
     * zip_code is private with both accessors; name is public with a getter only.
     */
    private String zip_code;

    public String getName() {
        return name;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }
}
