// Stand-in for the RongCloud IM SDK (not served by any registry): a kit fragment configured by a rong:// uri.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;

public abstract class UriFragment extends Fragment {

    private Uri uri;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
