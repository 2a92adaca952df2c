package com.cyneren.wfx.db;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A contact or a team kept as JSON (item), keyed by its id; type tells the lists apart.
 */
@Table(name = "item")
public class ItemDaoBean extends DbItemBean {
    /**
     * The lists share one table; type, not the key, tells them apart.
     */
    public String type;

    public void setType(String type) {
        this.type = type;
    }
}
