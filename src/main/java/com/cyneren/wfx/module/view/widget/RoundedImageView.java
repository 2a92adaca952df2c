package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * Image with rounded corners, on the served roundedimageview.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bitmap with the top corners rounded by topRadius and the bottom ones by
     * bottomRadius (pixels).
     */
    public void setImage(Bitmap bitmap, int topRadius, int bottomRadius) {
        // Radii go in as top-left, top-right, bottom-left, bottom-right, so each pair shares one
        // value. For example, 8 and 0 round only the top.
        setCornerRadius(topRadius, topRadius, bottomRadius, bottomRadius);
        setImageBitmap(bitmap);
    }
}
