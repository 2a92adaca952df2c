// Stand-in for the old Qiniu Android SDK v6 (com.qiniu.auth, repackaged as qiniu.*; not served by any
// registry): holds the upload token.
package qiniu.auth;

public class Authorizer {
    private String uploadToken;

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getUploadToken() {
        return uploadToken;
    }
}
