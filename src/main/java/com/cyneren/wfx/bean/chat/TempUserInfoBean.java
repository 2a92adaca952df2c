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
    private String itemId;
    private String item;
    private int type;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
