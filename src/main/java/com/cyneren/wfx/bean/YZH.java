package com.cyneren.wfx.bean;

import java.io.Serializable;

/**
 * The yzh account section of the init info.
 */
public class YZH implements Serializable {
    /**
     * user_id stays a String, so long ids or leading zeros are kept.
     */
    public String user_id;
}
