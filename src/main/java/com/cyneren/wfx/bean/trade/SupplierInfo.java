package com.cyneren.wfx.bean.trade;

/**
 * The supplier of an order and how to reach it (customer_service_open "1" for chat).
 */
public class SupplierInfo {
    public String userId;
    public String supplier_title;
    public String tel;
    /**
     * Text, so compare with "1", not with the number 1.
     */
    public String customer_service_open;
}
