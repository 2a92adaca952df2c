package com.cyneren.wfx.db;

import java.io.Serializable;

public class ItemDaoBean implements Serializable {
}
