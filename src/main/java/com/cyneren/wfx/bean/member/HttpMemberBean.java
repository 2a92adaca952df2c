package com.cyneren.wfx.bean.member;

import java.io.Serializable;

public class HttpMemberBean implements Serializable {
}
