package com.jalvador.comm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

public class Utils {
    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            MLog.printStackTrace(e);
            // "" rather than null, so the user agent still builds.
            return "";
        }
    }

    /**
     * True for a dotted IPv4 address such as a resolved HTTP DNS answer.
     */
    public static boolean isIP(String str) {
        return str != null && IPV4.matcher(str.trim()).matches();
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void call(Context context, String phone) {
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showMessage(context, "没有电话号码");
            return;
        }
        // ACTION_DIAL only opens the dialer with the number, so it needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // NEW_TASK lets a non-activity context start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
