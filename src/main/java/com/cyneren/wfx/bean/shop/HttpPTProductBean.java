package com.cyneren.wfx.bean.shop;

import java.io.Serializable;

public class HttpPTProductBean implements Serializable {
}
