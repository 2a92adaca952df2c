// Stand-in for ShareSDK (cn.sharesdk, Mob's SDK, not served by any registry): a platform whose client app is
// not installed here. A share or a sign-in goes nowhere: the listener hears, on the main thread, the error
// ShareSDK reports when the client is absent, never "shared".
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.jalvador.comm.MLog;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    final HashMap<String, Object> devInfo = new HashMap<String, Object>();
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** No platform client is installed here. */
    public boolean isClientValid() {
        return false;
    }

    /** Only a sign-in stores a token, and none can happen without the client. */
    public boolean isAuthValid() {
        return db.data.containsKey("token");
    }

    public void removeAccount(boolean removeCookie) {
        db.data.clear();
    }

    /** Single sign-on needs the client, so there is nothing to switch. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void showUser(String account) {
        noClient(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        MLog.d("ShareSDK", getName() + " share " + params);
        noClient(ACTION_SHARE);
    }

    private void noClient(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, new Throwable(getName() + " client is not installed"));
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
