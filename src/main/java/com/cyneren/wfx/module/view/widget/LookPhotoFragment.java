package com.cyneren.wfx.module.view.widget;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyneren.wfx.module.view.widget.photoview.PhotoView;

import java.io.File;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Shows the picture of an image message full screen and zoomable: the thumbnail first, then the
 * full picture (the local file when present, else the remote one).
 */
public class LookPhotoFragment extends Fragment {
    private Message mMessage;
    private PhotoDownloadListener mListener;

    /**
     * Call before the view is created. A missing message, or one whose content is not an image, is
     * reported as a download error.
     */
    public void initPhoto(Message message, PhotoDownloadListener listener) {
        mMessage = message;
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        PhotoView photoView = new PhotoView(inflater.getContext());
        root.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadPhoto(photoView, progressBar);
        return root;
    }

    private void loadPhoto(PhotoView photoView, final ProgressBar progressBar) {
        ImageMessage content = mMessage != null && mMessage.getContent() instanceof ImageMessage
                ? (ImageMessage) mMessage.getContent() : null;
        if (content == null) {
            progressBar.setVisibility(View.GONE);
            if (mListener != null) mListener.onDownloadError();
            return;
        }
        Uri local = content.getLocalUri();
        // Prefers a local file that still exists, then the remote uri, then the thumbnail uri.
        final Uri uri = local != null && local.getPath() != null && new File(local.getPath()).exists()
                ? local : content.getRemoteUri() != null ? content.getRemoteUri() : content.getThumUri();
        // The thumbnail request shows while the full picture loads.
        Glide.with(this).load(uri)
                .thumbnail(Glide.with(this).load(content.getThumUri()))
                .listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        if (mListener != null) mListener.onDownloadError();
                        // Returning false leaves the failure to Glide's normal handling of the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Reports the uri actually loaded, which may be the local file rather than
                        // the remote one.
                        if (mListener != null) mListener.onDownloaded(uri);
                        return false;
                    }
                })
                .into(photoView);
    }

    public interface PhotoDownloadListener {
        void onDownloaded(Uri uri);

        void onDownloadError();
    }
}
