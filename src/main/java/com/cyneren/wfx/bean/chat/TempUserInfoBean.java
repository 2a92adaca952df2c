package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.db.DbItemBean;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A chat user kept as JSON (item), keyed by the user id.
 */
@Table(name = "temp_user_info")
public class TempUserInfoBean extends DbItemBean {
    /**
     * A plain int that stays 0 until setType is called.
     */
    public int type;

    public void setType(int type) {
        this.type = type;
    }
}
