package com.cyneren.wfx.comm.qiyukf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Image loader handed to Qiyu: images come from Fresco's memory cache.
 */
public class FrescoImageLoader implements UnicornImageLoader {
    private Context context;

    public FrescoImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a copy of the cached bitmap of uri, or null when it is not in the memory cache.
     */
    public Bitmap loadImageSync(String uri, int width, int height) {
        CloseableReference<CloseableImage> ref = Fresco.getImagePipeline().getCachedImage(
                Fresco.getImagePipeline().getCacheKeyFactory().getBitmapCacheKey(ImageRequest.fromUri(Uri.parse(uri)), context));
        if (ref == null) {
            return null;
        }
        try {
            CloseableImage image = ref.get();
            if (image instanceof CloseableBitmap) {
                Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                return bitmap.copy(bitmap.getConfig(), false);
            }
            return null;
        } finally {
            CloseableReference.closeSafely(ref);
        }
    }
}
