/*
 * Glide module that sends Glide's URL image loads through OkHttp with a 20-second connect timeout.
 * applyOptions is left empty, so Glide keeps its default settings.
 */
package com.cyneren.wfx.comm.Glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(20, TimeUnit.SECONDS);

        // Registering for GlideUrl to InputStream replaces Glide's default network loader for
        // every URL load.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client.build()));
    }
}
