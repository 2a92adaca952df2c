package com.cyneren.wfx.bean.shop;

import java.io.Serializable;

public class ShopSearcResult implements Serializable {
}
