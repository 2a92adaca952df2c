package com.cyneren.wfx.db;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A team member kept as JSON (item), keyed by team id and b_id.
 */
@Table(name = "temp_team_info")
public class TempTeamInfoBean {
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
