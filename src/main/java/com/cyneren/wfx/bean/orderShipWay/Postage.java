package com.cyneren.wfx.bean.orderShipWay;

import java.io.Serializable;

public class Postage implements Serializable {
}
