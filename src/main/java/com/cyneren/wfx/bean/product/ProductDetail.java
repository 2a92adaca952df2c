package com.cyneren.wfx.bean.product;

import java.io.Serializable;

public class ProductDetail implements Serializable {
}
