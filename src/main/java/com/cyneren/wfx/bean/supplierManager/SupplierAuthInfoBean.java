package com.cyneren.wfx.bean.supplierManager;

import java.io.Serializable;

public class SupplierAuthInfoBean implements Serializable {
}
