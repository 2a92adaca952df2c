package com.cyneren.wfx.bean.my;

import java.io.Serializable;

public class Auth_Info implements Serializable {
}
