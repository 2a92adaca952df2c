// Stand-in for JPush (cn.jpush.android.api, not served): the answer to setAliasAndTags, 0 when set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
