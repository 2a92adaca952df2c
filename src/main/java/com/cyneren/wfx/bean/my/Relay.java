package com.cyneren.wfx.bean.my;

import java.io.Serializable;

public class Relay implements Serializable {
}
