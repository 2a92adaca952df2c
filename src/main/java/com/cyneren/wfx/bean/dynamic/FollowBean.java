package com.cyneren.wfx.bean.dynamic;

import java.io.Serializable;

public class FollowBean implements Serializable {
}
