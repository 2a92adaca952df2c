package com.cyneren.wfx.bean.shopcart;

import java.io.Serializable;

public class ShoppingCartBean implements Serializable {
}
