package com.cyneren.wfx.bean.orderShipWay;

import java.io.Serializable;

public class PostageResult implements Serializable {
}
