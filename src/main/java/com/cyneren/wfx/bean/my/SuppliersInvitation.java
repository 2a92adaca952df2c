package com.cyneren.wfx.bean.my;

import java.io.Serializable;

public class SuppliersInvitation implements Serializable {
}
