package com.cyneren.wfx.module.shop.setting;

import java.io.Serializable;

public class BShopInfoBean implements Serializable {
}
