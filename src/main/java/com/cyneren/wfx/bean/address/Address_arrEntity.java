/*
 * Holds one address record with contact, region and identity fields, exposed both as public fields
 * and through plain accessors. toTradeShip copies the delivery fields into a new TradeShip.
 * fetchLocation joins the region names into one string. num is stored as text and read back as a
 * long that falls back to 1.
 */
package com.cyneren.wfx.bean.address;

import com.cyneren.wfx.bean.trade.batchCreateTrade.TradeShip;

import java.io.Serializable;

public class Address_arrEntity implements Serializable {

    private static final long serialVersionUID = -946761873057802669L;
    public String zipcode;

    public String tel;

    public String address1;
    public String address2;

    public String addr_id;
    public String country;
    public String city;
    public int updated_at;
    public int default_tag;
    public String name;
    public String customer_id;
    public String mobile;
    public String district;
    public int created_at;
    public String province;
    public String zip_code_path;
    public String zip;
    public String id_type;
    public String id_number;
    public String trade_id;
    public String supplier_id;
    /**
     * Kept as raw text. getNum does the parsing and applies the fallback.
     */
    private String num;

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public void setDefault_tag(int default_tag) {
        this.default_tag = default_tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }


    public void setZip_code_path(String zip_code_path) {
        this.zip_code_path = zip_code_path;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public int getDefault_tag() {
        return default_tag;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getZip_code_path() {
        return zip_code_path;
    }

    public int getCreated_at() {
        return created_at;
    }

    public String getDistrict() {
        return district;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Builds a new TradeShip from name, tel, mobile, both address lines, country, province, city,
     * district, zip_code_path and zip. Only zip is copied, not zipcode. addr_id, customer_id,
     * id_type, id_number, trade_id and supplier_id are not carried over.
     */
    public TradeShip toTradeShip() {
        TradeShip tradeShip = new TradeShip();
        tradeShip.address1 = this.address1;
        tradeShip.address2 = this.address2;
        tradeShip.city = this.city;
        tradeShip.country = this.country;
        tradeShip.district = this.district;
        tradeShip.mobile = this.mobile;
        tradeShip.province = this.province;
        tradeShip.name = this.name;
        tradeShip.tel = this.tel;
        tradeShip.zip_code_path = this.zip_code_path;
        tradeShip.zip = this.zip;
        return tradeShip;
    }

    /**
     * Joins the parts with no separator: province "A", city "B" and district "C" give "ABC". The
     * StringBuilder(String) constructor throws NullPointerException when province is null, while a
     * null city or district is appended as the text "null".
     */
    public String fetchLocation() {
        return new StringBuilder(province).append(city).append(district).toString();
    }

    /**
     * Parses num as a long. If num is null the result is 1, and "3" gives 3. Text that is not a
     * whole number, such as "2.5" or "abc", prints the stack trace and also gives 1, so the caller
     * never sees an exception.
     */
    public long getNum() {
        if (num == null) {
            return 1;
        } else {
            try {
                return Long.parseLong(num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 1;
            }
        }
    }

    /**
     * Stores the text unchecked, so a bad value only shows up later, when getNum falls back to 1.
     */
    public void setNum(String num) {
        this.num = num;
    }
}
