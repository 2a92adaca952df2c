// Stand-in for the RongCloud IM SDK (not served by any registry): told the unread count of the conversation
// types it was added for (RongIM.addUnReadMessageCountChangedObserver), at once and whenever it may change.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
