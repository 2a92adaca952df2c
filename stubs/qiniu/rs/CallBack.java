// Stand-in for the old Qiniu Android SDK v6 (repackaged as qiniu.*; not served by any registry): upload
// callbacks, called on the main thread.
package qiniu.rs;

public abstract class CallBack {
    public abstract void onSuccess(UploadCallRet ret);

    public abstract void onProcess(long current, long total);

    public abstract void onFailure(CallRet ret);
}
