package com.cyneren.wfx.bean.dynamic;

import java.io.Serializable;

public class Follow implements Serializable {
}
