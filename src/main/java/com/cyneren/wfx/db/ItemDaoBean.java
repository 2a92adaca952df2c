package com.cyneren.wfx.db;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A contact or a team kept as JSON (item), keyed by its id; type tells the lists apart.
 */
@Table(name = "item")
public class ItemDaoBean {
    @Id
    @NoAutoIncrement
    public String itemId;
    private String item;
    public String type;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setType(String type) {
        this.type = type;
    }
}
