package com.cyneren.wfx.bean.trade.batchCreateTrade;

import java.io.Serializable;

public class Trade implements Serializable {
}
