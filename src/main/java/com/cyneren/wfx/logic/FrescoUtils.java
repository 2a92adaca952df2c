package com.cyneren.wfx.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalvador.comm.MLog;

public class FrescoUtils {

    public interface FrescoGetBitmapResult {
        void onLoadBitmapFinished(Bitmap data);
    }

    /**
     * Decodes uri through Fresco's pipeline, resized to about width x height, and hands a copy of
     * the bitmap to result on the main thread. A failed load reports nothing.
     */
    public static void setDataSubscriber(Context context, final FrescoGetBitmapResult result, Uri uri, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resized only when both sides are positive; otherwise the image is decoded at full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        // Each call starts its own fetch. The data source is not kept, so the caller cannot cancel
        // it.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // Callbacks run on the main thread, at once when already on it.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline's bitmap is released after this call, so the caller gets a copy.
                if (bitmap != null && result != null) {
                    result.onLoadBitmapFinished(bitmap.copy(bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Failures are only logged. result is never called, so callers must not wait for
                // it.
                MLog.e("FrescoUtils", "load failed");
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
