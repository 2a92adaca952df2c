// Stand-in for the old Qiniu Android SDK v6 (repackaged as qiniu.*; not served by any registry): a successful
// upload, with the key and hash from the server's JSON answer.
package qiniu.rs;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCallRet extends CallRet {
    private final String key;
    private final String hash;

    public UploadCallRet(int statusCode, String response) throws JSONException {
        super(statusCode, response, null);
        JSONObject json = new JSONObject(response);
        key = json.optString("key", null);
        hash = json.optString("hash", null);
    }

    public String getKey() {
        return key;
    }

    public String getHash() {
        return hash;
    }
}
