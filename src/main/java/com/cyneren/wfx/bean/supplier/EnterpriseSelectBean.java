package com.cyneren.wfx.bean.supplier;

import java.io.Serializable;

public class EnterpriseSelectBean implements Serializable {
}
