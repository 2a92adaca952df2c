package com.cyneren.wfx.bean.invoice;

/**
 * A line of the invoice view: its label and value.
 */
public class InvoiceInfo {
    /**
     * Both fields are plain text, so any number in itemValue is kept as text.
     */
    public String itemName;
    public String itemValue;
}
