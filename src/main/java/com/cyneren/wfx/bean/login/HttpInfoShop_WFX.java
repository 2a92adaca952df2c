package com.cyneren.wfx.bean.login;

import java.io.Serializable;

public class HttpInfoShop_WFX implements Serializable {
}
