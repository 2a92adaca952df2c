package com.cyneren.wfx.bean.js;

import java.io.Serializable;

public class JsSystemPhotoData implements Serializable {
}
