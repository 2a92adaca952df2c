package com.cyneren.wfx.bean.my;

import java.io.Serializable;

public class RelayFromData2 implements Serializable {
}
