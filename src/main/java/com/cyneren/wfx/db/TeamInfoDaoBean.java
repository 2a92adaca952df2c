package com.cyneren.wfx.db;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A team value kept under the user's passport id and its key.
 */
@Table(name = "team_info")
public class TeamInfoDaoBean {
    /**
     * Caller-supplied key with no auto increment; it must be set before saving.
     */
    @Id
    @NoAutoIncrement
    public String itemId;
    private String value;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
