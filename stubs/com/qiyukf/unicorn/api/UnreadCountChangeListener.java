// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served): told when the unread count changes.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
