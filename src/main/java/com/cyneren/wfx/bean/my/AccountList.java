package com.cyneren.wfx.bean.my;

import java.io.Serializable;

public class AccountList implements Serializable {
}
