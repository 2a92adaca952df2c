package com.cyneren.wfx.bean.shop;

import java.io.Serializable;

public class GoodsSource implements Serializable {
}
