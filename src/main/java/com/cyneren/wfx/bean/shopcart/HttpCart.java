package com.cyneren.wfx.bean.shopcart;

import java.io.Serializable;

public class HttpCart implements Serializable {
}
