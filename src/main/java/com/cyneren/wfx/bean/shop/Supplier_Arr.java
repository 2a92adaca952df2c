package com.cyneren.wfx.bean.shop;

import java.io.Serializable;

public class Supplier_Arr implements Serializable {
}
