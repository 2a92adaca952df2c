package com.cyneren.wfx.bean.message;

import java.io.Serializable;

public class NoticeBean implements Serializable {
}
