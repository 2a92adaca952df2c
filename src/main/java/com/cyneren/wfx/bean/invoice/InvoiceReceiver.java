/*
 * Holds an invoice receiver's contact and address fields and formats them as display text.
 */
package com.cyneren.wfx.bean.invoice;

import java.io.Serializable;

public class InvoiceReceiver implements Serializable{
    private static final long serialVersionUID = -7081093655167393674L;

    public String receiver_name;
    public String receiver_mobile;
    public String receiver_location;
    public String receiver_address;
    public String province;
    public String city;
    public String district;
    public String address;

    /**
     * Uses only the receiver_ fields; province, city, district and address never appear in this
     * text.
     */
    public String fetchAddressDetail(){
        return receiver_name + "   " + receiver_mobile  + "\n" + receiver_location + receiver_address;
    }

    @Override
    public String toString() {
        // Also leaves out province, city, district and address.
        return "InvoiceReceiver{" +
                "receiver_name='" + receiver_name + '\'' +
                ", receiver_mobile='" + receiver_mobile + '\'' +
                ", receiver_location='" + receiver_location + '\'' +
                ", receiver_address='" + receiver_address + '\'' +
                '}';
    }
}
