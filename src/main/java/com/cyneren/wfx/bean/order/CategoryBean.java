package com.cyneren.wfx.bean.order;

import java.io.Serializable;

public class CategoryBean implements Serializable {
}
