package com.cyneren.wfx.bean.trade;

import java.io.Serializable;

public class HttpSkuBean implements Serializable {
}
