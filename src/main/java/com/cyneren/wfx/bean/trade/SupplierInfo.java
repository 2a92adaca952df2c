package com.cyneren.wfx.bean.trade;

import java.io.Serializable;

public class SupplierInfo implements Serializable {
}
