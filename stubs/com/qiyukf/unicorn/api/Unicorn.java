// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served by any registry): the SDK starts and keeps
// the options it is given, but no agent is reachable here, so no message and no unread count ever arrives (the
// user and the unread listeners are not kept); the service fragment says so.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.view.ViewGroup;

import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public class Unicorn {
    private static boolean sInitialized;
    private static YSFOptions sOptions;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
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

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
    }

    public static void setUserInfo(YSFUserInfo userInfo) {
    }

    public static void logout() {
    }

    /** The container is where Qiyu puts its title-bar buttons; this fragment has none. */
    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup container) {
        boolean titleCenter = sOptions != null && sOptions.uiCustomization != null && sOptions.uiCustomization.titleCenter;
        return ServiceMessageFragment.newInstance(title, source.uri, source.title, source.custom, titleCenter);
    }
}
