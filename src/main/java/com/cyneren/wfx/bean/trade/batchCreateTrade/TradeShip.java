package com.cyneren.wfx.bean.trade.batchCreateTrade;

/**
 * Where an order of a batch goes.
 */
public class TradeShip {
    public String name;
    public String mobile;
    public String tel;
    public String country;
    public String province;
    public String city;
    public String district;
    public String address1;
    public String address2;
    public String zip;
    /**
     * All parts are text; unset ones stay null.
     */
    public String zip_code_path;
}
