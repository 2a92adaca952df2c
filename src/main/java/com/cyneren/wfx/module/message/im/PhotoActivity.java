/*
 * Full-screen photo viewer for a chat message. It reads the Message parcelable passed in the
 * "message" intent extra, hands it to a LookPhotoFragment, and puts that fragment into the
 * rl_content container. The layout resource comes from getContentViewRes.
 */
package com.cyneren.wfx.module.message.im;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.LookPhotoFragment;

import io.rong.imlib.model.Message;

public class PhotoActivity extends BaseActivity {

    private LookPhotoFragment photoFragment;
    private Message message=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The message must be set before initPhoto runs on the next lines. If the extra is
        // missing, the fragment gets null.
        message = getIntent().getParcelableExtra("message");

        photoFragment = new LookPhotoFragment();
        photoFragment.initPhoto(message, new LookPhotoFragment.PhotoDownloadListener() {
            @Override
            public void onDownloaded(Uri uri) {

            }

            @Override
            public void onDownloadError() {

            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in rl_content, and commit applies the change
        // asynchronously.
        fragmentTransaction.replace(R.id.rl_content, photoFragment);
        fragmentTransaction.commit();

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.chat_fragment_view;
    }
}
