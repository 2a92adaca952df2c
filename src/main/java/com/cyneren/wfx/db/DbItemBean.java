package com.cyneren.wfx.db;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

/**
 * A row kept as JSON (item) under its key (itemId); the subclasses name the table.
 */
public class DbItemBean {
    /**
     * The key is supplied by the caller, never generated, so it must be set before saving.
     */
    @Id
    @NoAutoIncrement
    public String itemId;
    private String item;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
