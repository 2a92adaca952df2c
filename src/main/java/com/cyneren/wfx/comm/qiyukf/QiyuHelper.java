/*
 * Wraps the Qiyu Unicorn customer-service SDK: it picks the app key, builds options, pushes user
 * info and chat avatars taken from a login HttpInfo, opens the service screen and relays
 * unread-count changes. getInstance lazily creates one shared instance. Unread counts reach a
 * caller only after setUnreadCountChange supplies a callback and
 * addUnreadCountChangeListener(true) hands the internal listener to Unicorn. inMainProcess
 * compares the app's process name with the one read from /proc for the current pid.
 */
package com.cyneren.wfx.comm.qiyukf;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.module.QiyuServiceMessageActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class QiyuHelper {
    public static final String DebugAppKey = "YOUR_QIYU_DEBUG_APP_KEY";
    public static final String ProductAppKey = "YOUR_QIYU_PRODUCT_APP_KEY";

    private static QiyuHelper instance;
    /**
     * One callback only; each setUnreadCountChange replaces it, and while it is null, count
     * changes are dropped.
     */
    private UnreadCountChange countChange;
    /**
     * Kept as a field so the same object is passed to Unicorn when registering and unregistering.
     */
    private UnreadCountChangeListener listener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int i) {
            if (countChange != null) {
                countChange.unread(i);

            }
        }
    };

    public interface UnreadCountChange{
        void unread(int count);
    }

    /**
     * The stored key wins only when qiyu_open is 1 and the key is non-empty. Example: qiyu_open 0
     * with a stored key still falls back to the product or debug constant, chosen by environment.
     */
    public static String getAppKey() {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        String qiyuAppKey = preferenceUtil.getQiyuAppKey();
        int qiyu_open = preferenceUtil.getQiyu_open();
        if (qiyu_open == 1 && !TextUtils.isEmpty(qiyuAppKey)) {
            return qiyuAppKey;
        }

        if (JalvaDorConstant.getEnvironmental() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT) {
            return ProductAppKey;
        } else {
            return DebugAppKey;
        }
    }

    /**
     * Returns fresh options whose only change from the defaults is a new SavePowerConfig.
     */
    public YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.savePowerConfig = new SavePowerConfig();
        return options;
    }

    /**
     * The right avatar is the user's and the left is the enterprise picture. A null passport,
     * userinfo or ent_info leaves that avatar unset. The fresh YSFOptions passed to updateOptions
     * carries only this UI customization.
     */
    public void setUICustomization(HttpInfo info) {
        UICustomization uiCustomization = new UICustomization();
        if (info.passport != null && info.passport.getUserinfo() != null) {
            uiCustomization.rightAvatar = info.passport.getUserinfo().getAvatar();
        }
        if (info.ent_info != null) {
            uiCustomization.leftAvatar = info.ent_info.pic_path;
        }
        uiCustomization.titleCenter = true;

        YSFOptions options = new YSFOptions();
        options.uiCustomization = uiCustomization;
        Unicorn.updateOptions(options);
    }

    public void openServiceActivity(Context context) {
        // Shows a toast and starts nothing when Unicorn reports the service unavailable.
        if (!Unicorn.isServiceAvailable()) {
            ToastUtil.showMessage(context, "Service not available");
            return;
        }
        Intent intent = new Intent(context, QiyuServiceMessageActivity.class);
        context.startActivity(intent);
    }

    public boolean inMainProcess(Context context) {
        return TextUtils.equals(context.getApplicationInfo().processName, getProcessName());
    }

    /**
     * cmdline holds the process name padded with NUL characters; trim removes them because NUL is
     * below space. Returns null on IOException.
     */
    private String getProcessName() {
        BufferedReader reader = null;
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            reader = new BufferedReader(new FileReader(file));
            return reader.readLine().trim();
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    public void setUnreadCountChange(UnreadCountChange countChange) {
        this.countChange = countChange;
    }

    /**
     * Lazily creates the shared instance on the first call and returns the same one afterwards.
     */
    public static QiyuHelper getInstance() {
        if (instance == null) {
            instance = new QiyuHelper();
        }
        return instance;
    }

    public void addUnreadCountChangeListener(boolean register) {
        // Passes the register flag through with the same listener object each time.
        Unicorn.addUnreadCountChangeListener(listener, register);
    }

    /**
     * 客户端用户信息的设置
     */
    public void setUserInfo(HttpInfo info) {
        YSFUserInfo userInfo = new YSFUserInfo();

        // Without passport, as before the user signs in, there is no user to set.
        if (info.passport == null || info.passport.getUserinfo() == null) return;
        Passport.UserinfoEntity userinfo = info.passport.getUserinfo();
        // The passport id is the Unicorn user id; data is the JSON array text of five profile
        // fields.
        userInfo.userId = userinfo.getPassport_id();
        userInfo.data = userInfoData(userinfo.getNickname(), userinfo.getMobile(), userinfo.getEmail(), userinfo.getAvatar(), userinfo.getGenderToString()).toJSONString();

        Unicorn.setUserInfo(userInfo);
    }

    /**
     * Builds the five items in a fixed order; only sex carries a label, and none is hidden,
     * indexed or linked.
     */
    private JSONArray userInfoData(String name,
                                   String tel,
                                   String email,
                                   String avatar,
                                   String gender) {

        JSONArray array = new JSONArray();
        array.add(userInfoDataItem("real_name", name, false, -1, null, null));
        array.add(userInfoDataItem("mobile_phone", tel, false, -1, null, null));
        array.add(userInfoDataItem("email", email, false, -1, null, null));
        array.add(userInfoDataItem("avatar", avatar, false, -1, null, null));
        array.add(userInfoDataItem("sex", gender, false, -1, "性别", null));
        return array;
    }

    /**
     * key and value are always written; the optional fields appear only when set. Example: ("sex",
     * g, false, -1, "性别", null) gives key, value and label, with index -1 and the null href
     * omitted.
     */
    private JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index, String label, String href) {
        JSONObject item = new JSONObject();
        item.put("key", key);
        item.put("value", value);
        if (hidden) item.put("hidden", true);
        if (index >= 0) item.put("index", index);
        if (!TextUtils.isEmpty(label)) item.put("label", label);
        if (!TextUtils.isEmpty(href)) item.put("href", href);
        return item;
    }


}
