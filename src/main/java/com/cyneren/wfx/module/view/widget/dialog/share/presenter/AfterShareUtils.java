/*
 * Maps a share platform to the lowercase platform name used for after-share statistics. Both the
 * moments option and the nine-picture-to-moments option give "wechat_moments", and any platform
 * without a case gives an empty string.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

/**
 * 分享后统计
 */

public class AfterShareUtils {
    public static String getPlatformByType(SharePlatform platform) {
        String result = "wechat_moments";
        // Every path, the default included, reassigns result, so its starting value is never
        // returned. A null platform makes the enum switch throw NullPointerException.
        switch (platform) {
            case SHARE_WEIBO:
                result = "weibo";
                break;
            case SHARE_WECHAT_MOMENTS:
            case SHARE_NINE_TO_MOMENT:
                result = "wechat_moments";
                break;
            case SHARE_WECHAT:
                result = "wechat";
                break;
            case SHARE_QQ:
                result = "qq";
                break;
            case SHARE_QQ_ZONE:
                result = "qzone";
                break;
            default:
                result = "";
                break;
        }
        return result;
    }
}
