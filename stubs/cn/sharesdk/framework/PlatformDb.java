// Stand-in for ShareSDK (cn.sharesdk, not served): the account data a platform keeps after a sign-in.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {
    final HashMap<String, Object> data = new HashMap<String, Object>();

    public String exportData() {
        return new JSONObject(data).toString();
    }
}
