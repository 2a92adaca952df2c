package com.cyneren.wfx.bean.my;

import java.io.Serializable;

public class RelayProduct implements Serializable {
}
