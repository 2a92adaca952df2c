// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served): the app's image loader the SDK would
// take avatars and pictures from.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);
}
