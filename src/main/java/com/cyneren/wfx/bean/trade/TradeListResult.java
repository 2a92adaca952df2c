package com.cyneren.wfx.bean.trade;

import java.io.Serializable;

public class TradeListResult implements Serializable {
}
