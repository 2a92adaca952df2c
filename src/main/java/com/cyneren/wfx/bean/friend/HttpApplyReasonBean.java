package com.cyneren.wfx.bean.friend;

import java.io.Serializable;

public class HttpApplyReasonBean implements Serializable {
}
