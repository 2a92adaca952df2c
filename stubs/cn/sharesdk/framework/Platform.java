// Stand-in for ShareSDK (cn.sharesdk, Mob's SDK, not served by any registry): a platform shares through its client
// app. The client is valid when its package is installed (WeChat com.tencent.mm, QQ com.tencent.mobileqq, Weibo
// com.sina.weibo); a share hands the content it was given to that app as an outgoing ACTION_SEND intent and tells
// the listener, on the main thread, onComplete with what it handed on. A mini-program card (share type 11) goes, as
// ShareSDK sends it, as a WeChat SDK request (SendMessageToWX with a WXMiniProgramObject) under the AppId set for the
// platform. A sign-in (showUser) asks WeChat, as a WeChat SDK SendAuth request, to authorize the app; WeChat's
// answer reaches the app's WeChat screen (WechatHandlerActivity), and its code is swapped at WeChat's web API
// (weixin.api.host, as the app's own WeChat login does) for the token, openid and unionid the platform's db keeps.
// With the client absent (or the request refused or the code not taken), the listener hears the error ShareSDK
// reports.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.MLog;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** The client app of each platform, by platform name. */
    private static final HashMap<String, String> CLIENTS = new HashMap<String, String>();

    static {
        CLIENTS.put("Wechat", "com.tencent.mm");
        CLIENTS.put("WechatMoments", "com.tencent.mm");
        CLIENTS.put("QQ", "com.tencent.mobileqq");
        CLIENTS.put("QZone", "com.tencent.mobileqq");
        CLIENTS.put("SinaWeibo", "com.sina.weibo");
    }

    final HashMap<String, Object> devInfo = new HashMap<String, Object>();
    /** The platform whose sign-in waits for WeChat's answer. */
    private static Platform signingIn;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** True when the platform's client app is installed on the device. */
    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(CLIENTS.get(getName()), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A sign-in stores the token. */
    public boolean isAuthValid() {
        // ShareSDK also checks that the token has not expired; here any stored token counts.
        return db.data.containsKey("token");
    }

    /**
     * removeCookie is ignored; ShareSDK also clears the platform's web cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.data.clear();
    }

    /** Single sign-on is not offered here, so there is nothing to switch. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void showUser(String account) {
        IWXAPI api = isClientValid() ? WXAPIFactory.createWXAPI(MobSDK.getContext(), devInfo("AppId"), true) : null;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        if (api == null || !api.registerApp(devInfo("AppId")) || !api.sendReq(req)) {
            fail(ACTION_USER_INFOR);
            return;
        }
        signingIn = this;
    }

    /** WeChat's answer to the sign-in, handed on by the app's WeChat screen: its code is swapped for the user's ids. */
    public static void authorized(final SendAuth.Resp resp) {
        final Platform platform = signingIn;
        signingIn = null;
        if (platform == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject user = new JSONObject(new String(read(new URL("https://" + System.getProperty("weixin.api.host",
                            "api.weixin.qq.com") + "/sns/oauth2/access_token?appid=" + platform.devInfo("AppId") + "&secret="
                            + platform.devInfo("AppSecret") + "&code=" + resp.code + "&grant_type=authorization_code").openStream()), "UTF-8"));
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("token", user.getString("access_token"));
                    data.put("openid", user.getString("openid"));
                    data.put("unionid", user.getString("unionid"));
                    platform.db.data.putAll(data);
                    // ShareSDK's WeChat sign-in also fetches the user's profile, such as nickname
                    // and head image, and hands it on; here only the three ids go to the listener.
                    platform.complete(ACTION_USER_INFOR, data);
                } catch (Exception e) {
                    MLog.d("ShareSDK", "sign-in not taken: " + e);
                    platform.fail(ACTION_USER_INFOR);
                }
            }
        }.start();
    }

    /** What the app set for the platform; before it sets any, its WeChat registration, which ShareSDK's config holds. */
    private String devInfo(String key) {
        if (devInfo.containsKey(key)) {
            return (String) devInfo.get(key);
        }
        return "AppId".equals(key) ? JalvaDorConstant.getWEIXIN_APPID(false) : JalvaDorConstant.getWEIXIN_SECRET(false);
    }

    /** Hands the content to the client app: title as the subject, text and link as the text, the image as the stream. */
    public void share(ShareParams params) {
        MLog.d("ShareSDK", getName() + " share " + params);
        if (!isClientValid()) {
            fail(ACTION_SHARE);
            return;
        }
        HashMap<String, Object> p = params.toMap();
        Object type = p.get("shareType");
        if (Integer.valueOf(SHARE_WXMINIPROGRAM).equals(type)) {
            final HashMap<String, Object> card = new HashMap<String, Object>(p);
            new Thread() {
                @Override
                public void run() {
                    final byte[] thumb = thumb(card.get("imagePath") != null ? (String) card.get("imagePath") : (String) card.get("imageUrl"));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (sendMiniProgram(card, thumb)) {
                                complete(ACTION_SHARE, card);
                            } else {
                                fail(ACTION_SHARE);
                            }
                        }
                    });
                }
            }.start();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(CLIENTS.get(getName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setType("text/plain");
        if (p.get("title") != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, (String) p.get("title"));
        }
        String link = p.get("url") != null ? (String) p.get("url") : (String) p.get("titleUrl");
        String text = p.get("text") == null ? "" : (String) p.get("text");
        if (link != null && !Integer.valueOf(SHARE_IMAGE).equals(type) && !Integer.valueOf(SHARE_TEXT).equals(type)) {
            text = text.isEmpty() ? link : text + "\n" + link;
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        String image = p.get("imagePath") != null ? (String) p.get("imagePath") : (String) p.get("imageUrl");
        if (image != null && !Integer.valueOf(SHARE_TEXT).equals(type)) {
            intent.putExtra(Intent.EXTRA_STREAM, image.startsWith("http") ? Uri.parse(image) : Uri.fromFile(new File(image)));
            if (Integer.valueOf(SHARE_IMAGE).equals(type)) {
                intent.setType("image/*");
            }
        }
        MobSDK.getContext().startActivity(intent);
        HashMap<String, Object> handed = new HashMap<String, Object>(p);
        handed.put("package", intent.getPackage());
        // ShareSDK reports success only when the client answers; this reports it as soon as the
        // intent starts, whether or not the user sends anything.
        complete(ACTION_SHARE, handed);
    }

    /** The card's picture (a file or a URL), at most 128 KB as WeChat takes it; null when it cannot be read. */
    private static byte[] thumb(String image) {
        if (image == null || image.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = read(image.startsWith("http") ? new URL(image).openStream() : new FileInputStream(image));
            if (bytes.length <= 128 * 1024) {
                return bytes;
            }
            Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            ByteArrayOutputStream small = new ByteArrayOutputStream();
            Bitmap.createScaledBitmap(picture, 250, 200, true).compress(Bitmap.CompressFormat.JPEG, 80, small);
            return small.toByteArray();
        } catch (Exception e) {
            MLog.d("ShareSDK", "no picture for the card: " + e);
            return null;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }

    /** The card through the WeChat SDK: the mini program (user name, path, type) with the page link as its fallback. */
    private boolean sendMiniProgram(HashMap<String, Object> p, byte[] thumb) {
        String appId = (String) devInfo.get("AppId");
        IWXAPI api = WXAPIFactory.createWXAPI(MobSDK.getContext(), appId, true);
        api.registerApp(appId);
        // The wxWithShareTicket flag is not passed on; ShareSDK sets it on the mini-program
        // object.
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = (String) p.get("url");
        mini.userName = (String) p.get("wxUserName");
        mini.path = (String) p.get("wxPath");
        if (p.get("wxMiniProgramType") != null) {
            mini.miniprogramType = (Integer) p.get("wxMiniProgramType");
        }
        WXMediaMessage message = new WXMediaMessage(mini);
        message.title = (String) p.get("title");
        message.description = (String) p.get("text");
        message.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    private void complete(final int action, final HashMap<String, Object> handed) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, action, handed);
                }
            });
        }
    }

    private void fail(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // ShareSDK names the failure (for WeChat, a WechatClientNotExistException when it
                // is missing) and calls onCancel when the user backs out; here every failure is
                // this one Throwable.
                l.onError(Platform.this, action, new Throwable(getName() + " client is not installed or refused"));
            }
        });
    }

    /** The content of a share, under ShareSDK's keys. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setWxMiniProgramType(int type) {
            params.put("wxMiniProgramType", type);
        }

        public void setWxPath(String path) {
            params.put("wxPath", path);
        }

        public void setWxUserName(String userName) {
            params.put("wxUserName", userName);
        }

        public void setWxWithShareTicket(boolean withShareTicket) {
            params.put("wxWithShareTicket", withShareTicket);
        }

        public HashMap<String, Object> toMap() {
            return params;
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }
}
