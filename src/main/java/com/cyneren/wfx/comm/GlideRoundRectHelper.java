package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideRoundRectHelper {
    public static final int DEFAULT_RADIUS = 8;

    /**
     * Uses DEFAULT_RADIUS (8) for the corner radius.
     */
    public static void loadImage(Context context, String urlStr, int icon, ImageView iv, int width) {
        loadImage(context, urlStr, icon, iv, DEFAULT_RADIUS, width);
    }

    public static void loadImage(Context context, String urlStr, int icon, ImageView iv, int radius, int width) {
        // The URL is rewritten for the requested width first; an empty result loads the icon
        // resource instead.
        urlStr = Utils.qiniuUrlProcess(urlStr, width);
        if (TextUtils.isEmpty(urlStr)) {
            Glide.with(context).load(icon).asBitmap().placeholder(icon).error(icon).transform(new RoundedCornersTransformation(context, radius)).into(iv);
        } else {
            Glide.with(context).load(urlStr).asBitmap().placeholder(icon).error(icon).transform(new RoundedCornersTransformation(context, radius)).into(iv);
        }
    }

    public static void loadImage(Context context, String urlStr, int icon, ImageView iv) {
        // Defaults: radius 8, width 150.
        loadImage(context, urlStr, icon, iv, DEFAULT_RADIUS, 150);
    }
}
