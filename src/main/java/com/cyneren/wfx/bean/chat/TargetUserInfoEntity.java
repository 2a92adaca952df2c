package com.cyneren.wfx.bean.chat;

import java.io.Serializable;

public class TargetUserInfoEntity implements Serializable {
}
