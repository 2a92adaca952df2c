package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalvador.comm.MLog;
import com.jalvador.comm.JalvaDorConstant;

import java.util.LinkedHashSet;
import java.util.Set;

public class LeeJPushUtil {
    private static String TAG = "LeeJPushUtil";

    private Context mContext;

    public LeeJPushUtil(Context context) {
        this.mContext = context;
    }

    public void sendJPushTagAlias(String companyId) {
        sendJPushTagAlias(companyId, null);
    }

    /**
     * An empty companyId is logged and ignored. A passed-in tagSet is changed in place, because
     * the fixed platform tag is added to it.
     */
    public void sendJPushTagAlias(String companyId, Set<String> tagSet) {
        if (TextUtils.isEmpty(companyId)) {
            MLog.e(TAG, "别名(商店ID)参数为空");
            return;
        }
        if (tagSet == null) tagSet = new LinkedHashSet<>();
        tagSet.add("ylwdwdpush_android");//设置Tag
        // Outside production the alias gets "_dev", e.g. "123" becomes "123_dev", so test devices
        // don't get production pushes.
        final String alias = (JalvaDorConstant.getEnvironmental() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT) ? companyId : companyId + "_dev";
        MLog.e("===JPushTagAlias===", alias);
        JPushInterface.setAliasAndTags(mContext, alias, tagSet, mAliasCallback);
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        // Result codes are only logged; a failed registration is not retried here.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(TAG, "发送设置别名成功");
                    break;
                case 6001:
                    Log.i(TAG, "无效的设置，tag/alias 不应参数都为 null");
                    break;
                case 6002:
                    Log.i(TAG, "设置超时");
                    break;
                case 6003:
                    Log.i(TAG, "alias 字符串不合法:有效的别名、标签组成：字母（区分大小写）、数字、下划线、汉字。");
                    break;
                case 6004:
                    Log.i(TAG, "alias超长。最多 40个字节:中文 UTF-8 是 3 个字节");
                    break;
                case 6005:
                    Log.i(TAG, "某一个 tag 字符串不合法:有效的别名、标签组成：字母（区分大小写）、数字、下划线、汉字。");
                    break;
                case 6006:
                    Log.i(TAG, "某一个 tag 超长。一个 tag 最多 40个字节:中文 UTF-8 是 3 个字节");
                    break;
                case 6007:
                    Log.i(TAG, "tags 数量超出限制。最多 100个:这是一台设备的限制。一个应用全局的标签数量无限制。");
                    break;
                case 6008:
                    Log.i(TAG, "tag/alias 超出总长度限制。总长度最多 1K 字节");
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
                    break;
            }
        }
    };

}
