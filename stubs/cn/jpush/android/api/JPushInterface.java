// Stand-in for JPush (cn.jpush.android.api, not served by any registry): the old alias-and-tags API. Alias and
// tags are checked by JPush's rules and reported back on the main thread; no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvador.comm.MLog;

import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {
    /** Letters, digits, underscore and Chinese characters. */
    private static final Pattern VALID = Pattern.compile("[0-9A-Za-z_\\u4e00-\\u9fa5]*");

    public static void init(Context context) {
        // JPush's init starts its push service and registers the device; here it only logs.
        MLog.d("JPush", "init " + context.getPackageName());
    }

    /** A null alias or null tags leaves that part as it was. */
    public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
        final int code = check(alias, tags);
        final Set<String> given = tags == null ? null : new LinkedHashSet<String>(tags);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, alias, given);
            }
        });
    }

    private static int check(String alias, Set<String> tags) {
        if (alias == null && tags == null) return 6001;
        int total = 0;
        if (alias != null) {
            if (!VALID.matcher(alias).matches()) return 6003;
            int length = alias.getBytes(Charset.forName("UTF-8")).length;
            if (length > 40) return 6004;
            total += length;
        }
        if (tags != null) {
            for (String tag : tags) {
                if (!VALID.matcher(tag).matches()) return 6005;
                int length = tag.getBytes(Charset.forName("UTF-8")).length;
                if (length > 40) return 6006;
                total += length;
            }
            if (tags.size() > 100) return 6007;
        }
        return total > 1024 ? 6008 : 0;
    }
}
