// Stand-in for the RongCloud IM SDK (not served by any registry): a file message.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class FileMessage extends MessageContent {

    private Uri localPath;
    private String name;
    private long size;

    public Uri getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
