// Stand-in for the RongCloud IM SDK (not served by any registry): a file message; name and size come
// from the local file.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

import java.io.File;

public class FileMessage extends MessageContent {

    private Uri localPath;
    private String name;
    private long size;

    public static FileMessage obtain(Uri localPath) {
        FileMessage message = new FileMessage();
        message.localPath = localPath;
        message.name = localPath.getLastPathSegment();
        if (localPath.getPath() != null) message.size = new File(localPath.getPath()).length();
        return message;
    }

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
