package com.cyneren.wfx.bean.chat;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A chat user kept as JSON (item), keyed by the user id.
 */
@Table(name = "temp_user_info")
public class TempUserInfoBean {
    @Id
    @NoAutoIncrement
    public String itemId;
    private String item;
    public int type;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setType(int type) {
        this.type = type;
    }
}
