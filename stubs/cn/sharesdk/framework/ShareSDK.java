// Stand-in for ShareSDK (cn.sharesdk, not served): the platforms by name, each holding the dev info set for it.
package cn.sharesdk.framework;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    static {
        for (Platform platform : new Platform[]{new Wechat(), new WechatMoments(), new QQ(), new QZone(), new SinaWeibo()}) {
            PLATFORMS.put(platform.getName(), platform);
        }
    }

    /** Null for a name that is no platform, as in ShareSDK. */
    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    public static void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
        Platform platform = PLATFORMS.get(name);
        if (platform != null) {
            platform.devInfo.putAll(devInfo);
        }
    }
}
