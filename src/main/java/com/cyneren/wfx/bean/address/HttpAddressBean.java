package com.cyneren.wfx.bean.address;

/**
 * An address as the address endpoints take it ("data"); zip_code_path joins the area codes with ";".
 */
public class HttpAddressBean {
    private String name;
    private String mobile;
    /**
     * country has a setter but no getter; read it through the public field.
     */
    public String country;
    private String province;
    private String city;
    private String district;
    /**
     * One code per level, in the order province;city;district, e.g. "p;c;d". Keep it in step with
     * the three name fields.
     */
    private String zip_code_path;
    private String address1;
    /**
     * default_tag is an int, 0 until set.
     */
    private int default_tag;
    private String passport_id;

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

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getZip_code_path() {
        return zip_code_path;
    }

    public void setZip_code_path(String zip_code_path) {
        this.zip_code_path = zip_code_path;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public int getDefault_tag() {
        return default_tag;
    }

    public void setDefault_tag(int default_tag) {
        this.default_tag = default_tag;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }
}
