package com.cyneren.wfx.bean.product;

import java.io.Serializable;

public class HttpCreateProductBean implements Serializable {
}
