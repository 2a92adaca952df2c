/*
 * Plays one video in a full-screen VideoView with a MediaController, taken from the intent extras.
 * A remote URL under "UII" wins over a local "path". The URL is handed to setVideoURI(Uri, Map)
 * through reflection with an empty header map, while the path goes to the plain setVideoURI and
 * starts at once. Both routes register this activity as the prepared listener, where playback
 * starts and the loading view is hidden.
 */
package com.cyneren.wfx.module.message.im.chat;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;

import com.jalvador.comm.MLog;
import com.jalvador.comm.ViewController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.FullScreenVideoView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PlayVideoActivity extends BaseActivity implements MediaPlayer.OnPreparedListener {

    public static final String TAG = "PlayVideoActivity";

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_video;
    }

    private FullScreenVideoView mVideoView;


    /**
     * Leaves both fields null when there is no intent or no extras, in which case onCreate plays
     * nothing.
     */
    private void parseArgements() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        videoUrl = bundle.getString("UII");
        videoPath = bundle.getString("path");
    }

    private String videoUrl;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseArgements();

        // loadingProgress is looked up before playback is requested, because onPrepared hides it.
        loadingProgress = findViewById(R.id.loadingProgress);
        mVideoView = (FullScreenVideoView) findViewById(R.id.videowiew);
        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        if (!TextUtils.isEmpty(videoUrl)) {
            playVideoByInterNet(videoUrl);

        } else if (!TextUtils.isEmpty(videoPath)) {
            playVideoBySdCard(videoPath);
        }
    }


    /**
     * 本地
     */
    private void playVideoBySdCard(String videoPath) {
        Uri uri = Uri.parse(videoPath);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setVideoURI(uri);
        mVideoView.start();
    }

    /**
     * 网络视频，通过反射调用 setVideoURI(Uri uri, Map<String, String> headers)
     */
    private void playVideoByInterNet(String videoUrl) {
        try {

            // getMethod looks up a public method on the view's runtime class with exactly the
            // parameter types Uri and Map.
            Method setVideoURIMethod = mVideoView.getClass().getMethod(
                    "setVideoURI", new Class[]{Uri.class, Map.class});

            Map<String, String> headers = new HashMap<String, String>(1);

            Uri uri = Uri.parse(videoUrl);

            mVideoView.setOnPreparedListener(this);

            setVideoURIMethod.invoke(mVideoView, uri, headers);

        } catch (NoSuchMethodException e) {

            // Every reflection failure is only logged. The view then has no source, and the
            // loading view stays visible.
            MLog.printStackTrace(e);

        } catch (IllegalAccessException e) {

            MLog.printStackTrace(e);

        } catch (IllegalArgumentException e) {

            MLog.printStackTrace(e);

        } catch (InvocationTargetException e) {

            MLog.printStackTrace(e);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Home finishes the activity, and every item still goes to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    private View loadingProgress;

    /**
     * 加载完成
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        // Both remote and local playback register this listener, so the loading spinner is
        // hidden once the video is prepared.
        player.start();
        ViewController.setVisible(false, loadingProgress);
    }
}
