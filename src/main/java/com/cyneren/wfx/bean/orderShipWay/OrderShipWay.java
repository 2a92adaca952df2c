package com.cyneren.wfx.bean.orderShipWay;

import java.io.Serializable;

public class OrderShipWay implements Serializable {
}
