package com.cyneren.wfx.bean.invoice;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {
}
