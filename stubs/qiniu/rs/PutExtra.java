// Stand-in for the old Qiniu Android SDK v6 (repackaged as qiniu.*; not served by any registry): extra form
// fields of an upload (custom variables are named "x:...").
package qiniu.rs;

import java.util.HashMap;

/**
 * This stub has only params. The SDK's PutExtra also carries a MIME type and a CRC check, so here
 * every file goes as application/octet-stream.
 */
public class PutExtra {
    public HashMap<String, String> params = new HashMap<>();
}
