package com.cyneren.wfx.bean.product;

import java.io.Serializable;

public class Bulk_ruleEntity implements Serializable {
}
