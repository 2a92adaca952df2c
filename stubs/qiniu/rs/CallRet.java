// Stand-in for the old Qiniu Android SDK v6 (repackaged as qiniu.*; not served by any registry): the upload
// server's answer; the app reads nothing from it.
package qiniu.rs;

/**
 * This stub is empty. The SDK's CallRet holds the status code, the response text and the
 * exception, so a failure here says nothing of its cause.
 */
public class CallRet {
}
