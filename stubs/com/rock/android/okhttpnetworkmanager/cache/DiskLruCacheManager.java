// Stand-in for Rock's OkHttpNetworkManager (not served by any registry): response cache, one file per key
// (named by the key's MD5) in <dir>/okhttp-cache, emptied when the app version changes.
package com.rock.android.okhttpnetworkmanager.cache;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public class DiskLruCacheManager {
    private final File dir;

    public DiskLruCacheManager(File cacheDir, int appVersion) {
        dir = new File(cacheDir, "okhttp-cache");
        File version = new File(dir, "version-" + appVersion);
        if (!version.exists()) {
            File[] old = dir.listFiles();
            if (old != null) {
                for (File f : old) f.delete();
            }
            dir.mkdirs();
            try {
                version.createNewFile();
            } catch (IOException ignored) {
            }
        }
    }

    private File file(String key) {
        return new File(dir, ByteString.encodeUtf8(key).md5().hex());
    }

    /** The stored text, or null when missing or older than expireSeconds (0: never too old). */
    public synchronized String get(String key, int expireSeconds) {
        File f = file(key);
        if (!f.exists() || expireSeconds > 0 && System.currentTimeMillis() - f.lastModified() > expireSeconds * 1000L) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(f))) {
            return source.readUtf8();
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String key, String value) {
        File tmp = new File(dir, "tmp");
        try {
            dir.mkdirs();
            Okio.buffer(Okio.sink(tmp)).writeUtf8(value).close();
            tmp.renameTo(file(key));
        } catch (IOException ignored) {
        }
    }
}
