// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served by any registry): the SDK starts and keeps
// the options it is given and the signed-in user (setUserInfo; logout forgets them). It keeps each user's
// consultation: what the user sends from the service page and what an agent answers, in order. An agent's
// answer is input (agentReply); while the user's page is not open it counts as unread and the unread listeners
// are told; opening the page reads them.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Unicorn {
    private static boolean sInitialized;
    private static YSFOptions sOptions;
    private static YSFUserInfo sUser;
    private static final List<UnreadCountChangeListener> sUnreadListeners = new ArrayList<>();
    /** Each user's consultation, by user id ("" before one is set). */
    private static final Map<String, List<Entry>> sMessages = new HashMap<>();
    private static final Map<String, Integer> sUnread = new HashMap<>();
    private static ServiceMessageFragment sOpenPage;

    /** One message of a consultation. */
    public static class Entry {
        public final boolean fromAgent;
        public final String text;

        Entry(boolean fromAgent, String text) {
            this.fromAgent = fromAgent;
            this.text = text;
        }
    }

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        // Ignores context, appKey and imageLoader and always succeeds, unlike Qiyu, whose init
        // uses the app key to start the service.
        sOptions = options;
        sInitialized = true;
        return true;
    }

    public static void updateOptions(YSFOptions options) {
        sOptions = options;
    }

    /** True once init has run. */
    public static boolean isServiceAvailable() {
        return sInitialized;
    }

    public static synchronized void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add && !sUnreadListeners.contains(listener)) sUnreadListeners.add(listener);
        if (!add) sUnreadListeners.remove(listener);
    }

    public static synchronized void setUserInfo(YSFUserInfo userInfo) {
        sUser = userInfo;
    }

    public static synchronized void logout() {
        sUser = null;
    }

    private static String user() {
        return sUser == null || sUser.userId == null ? "" : sUser.userId;
    }

    /** The signed-in user's consultation, oldest first; reading it clears the unread count. */
    public static synchronized List<Entry> messages() {
        sUnread.remove(user());
        List<Entry> list = sMessages.get(user());
        return list == null ? new ArrayList<Entry>() : new ArrayList<>(list);
    }

    /** The service page sends the signed-in user's message. */
    public static synchronized void send(String text) {
        add(user(), new Entry(false, text));
    }

    private static void add(String userId, Entry entry) {
        if (!sMessages.containsKey(userId)) sMessages.put(userId, new ArrayList<Entry>());
        sMessages.get(userId).add(entry);
    }

    /** Input: an agent answers the user with the given id (the passport id the app signs in with). */
    public static void agentReply(String userId, String text) {
        final ServiceMessageFragment page;
        final int unread;
        final List<UnreadCountChangeListener> listeners;
        synchronized (Unicorn.class) {
            add(userId, new Entry(true, text));
            page = userId.equals(user()) ? sOpenPage : null;
            unread = page != null ? 0 : (sUnread.containsKey(userId) ? sUnread.get(userId) : 0) + 1;
            if (page == null) sUnread.put(userId, unread);
            listeners = userId.equals(user()) ? new ArrayList<>(sUnreadListeners) : new ArrayList<UnreadCountChangeListener>();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (page != null) page.refresh();
                for (UnreadCountChangeListener listener : listeners) listener.onUnreadCountChange(unread);
            }
        });
    }

    /** The service page tells whether it is shown. */
    public static synchronized void setOpenPage(ServiceMessageFragment page, boolean open) {
        if (open) sOpenPage = page;
        else if (sOpenPage == page) sOpenPage = null;
    }

    /** The container is where Qiyu puts its title-bar buttons; this fragment has none. */
    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup container) {
        boolean titleCenter = sOptions != null && sOptions.uiCustomization != null && sOptions.uiCustomization.titleCenter;
        return ServiceMessageFragment.newInstance(title, source.uri, source.title, source.custom, titleCenter);
    }
}
