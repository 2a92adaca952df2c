package com.cyneren.wfx.bean.dynamic;

import java.io.Serializable;

public class Feed_Img implements Serializable {
}
