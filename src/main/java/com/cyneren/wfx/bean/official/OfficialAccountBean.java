package com.cyneren.wfx.bean.official;

/**
 * An official account the user follows; disable 1 or follow_status "unfollowed" drops it.
 */
public class OfficialAccountBean {
    public String userId;
    public String account_name;
    public String account_avatar;
    /**
     * Either disable being 1 or follow_status being "unfollowed" is enough to drop the account, so
     * check both.
     */
    public int disable;
    public String follow_status;

    public String getUserId() {
        return userId;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_avatar() {
        return account_avatar;
    }

    public int getDisable() {
        return disable;
    }

    public String getFollow_status() {
        return follow_status;
    }
}
