package com.cyneren.wfx.bean.official;

import java.io.Serializable;

public class OfficialAccountBean implements Serializable {
}
