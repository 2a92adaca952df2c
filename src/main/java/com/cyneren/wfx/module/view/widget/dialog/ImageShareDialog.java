/*
 * Share dialog whose simple-dialog step ignores both arguments and shows a toast saying the image
 * was saved to the album.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.content.Context;

import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;

public class ImageShareDialog extends ShareDialog {
    public ImageShareDialog(Context context) {
        super(context);
    }


    @Override
    public void showSimpleDialog(String title, String components) {
        showToast("图片已保存至相册");
    }
}
