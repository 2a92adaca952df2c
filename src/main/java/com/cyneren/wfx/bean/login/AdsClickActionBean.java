package com.cyneren.wfx.bean.login;

import java.io.Serializable;

public class AdsClickActionBean implements Serializable {
}
