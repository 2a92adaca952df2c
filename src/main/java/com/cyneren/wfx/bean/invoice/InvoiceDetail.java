/*
 * Holds one invoice request: receiver contact, title, content, type and optional VAT details, plus
 * helpers for display text and a VAT completeness check.
 */
package com.cyneren.wfx.bean.invoice;

import android.text.TextUtils;

import java.io.Serializable;

public class InvoiceDetail implements Serializable{
    private static final long serialVersionUID = 5928394610503013158L;

    public String receiver_name;
    public String receiver_mobile;
    public String receiver_location;
    public String receiver_address;

    /**
     * 发票地址类型：order / custom / company / person
     */
    public String invoice_address_type;
    public String invoice_title;
    //发票内容
    public String invoice_content;
    //发票类型
    public String invoice_type;
    //发票抬头类型 company/person
    public String invoice_title_type;

    public ValueAddedTax vat_info;

    /**
     * Values expected in invoice_address_type and invoice_title_type.
     */
    public static final String COMPANY = "company";
    public static final String PERSON = "person";
    public static final String CUSTOM = "custom";
    public static final String ORDER = "order";

    public static final String NORMAL = "normal";
    public static final String VAT = "vat"; //增值税


    /**
     * Unset fields print as "null"; e.g. name A, mobile 1, location X, address Y gives "A   1", a
     * newline, then "XY".
     */
    public String fetchAddressDetail(){
        return receiver_name + "   " + receiver_mobile  + "\n" + receiver_location + receiver_address;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so this is true only when vat_info exists and
     * all six of its fields hold text.
     */
    public boolean isInfoEdited(){
        return vat_info != null &&
                !TextUtils.isEmpty(vat_info.bank_account) &&
                !TextUtils.isEmpty(vat_info.company_name) &&
                !TextUtils.isEmpty(vat_info.deposit_bank) &&
                !TextUtils.isEmpty(vat_info.registered_addr) &&
                !TextUtils.isEmpty(vat_info.registered_tel)&&
                !TextUtils.isEmpty(vat_info.taxpayer_identity);
    }

    /**
     * invoice_type must be non-null since equals is called on it; values other than NORMAL or VAT
     * give an empty string.
     */
    public String invoiceTypeToChinese(){
        if(invoice_type.equals(NORMAL)){
            return "普通发票";
        }
        if(invoice_type.equals(VAT)){
            return "增值税发票";
        }
        return "";
    }

    //增值税特有的信息
    public static class ValueAddedTax implements Serializable{
        private static final long serialVersionUID = -6412447336666328254L;
        public String company_name;
        public String taxpayer_identity;
        public String registered_addr;
        public String registered_tel;
        public String deposit_bank;
        public String bank_account;
    }
}
