package com.cyneren.wfx.bean.shop;

import java.io.Serializable;

public class PTProductDetailBean implements Serializable {
}
