// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served): the signed-in user; data is a JSON array
// of key/value items.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
