// Stand-in for the old Qiniu Android SDK v6 (repackaged as qiniu.*; not served by any registry): a successful
// upload, whose answer from the server is JSON.
package qiniu.rs;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCallRet extends CallRet {

    /**
     * The answer is parsed only so that bad JSON fails the upload. Unlike the SDK's UploadCallRet,
     * this keeps neither the key nor the hash.
     */
    public UploadCallRet(String response) throws JSONException {
        new JSONObject(response);
    }
}
