package com.cyneren.wfx.db;

import java.io.Serializable;

public class ShoppingCartItemBean implements Serializable {
}
