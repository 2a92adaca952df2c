package com.cyneren.wfx.bean.material;

import java.io.Serializable;

public class HttpMaterialBanner implements Serializable {
}
