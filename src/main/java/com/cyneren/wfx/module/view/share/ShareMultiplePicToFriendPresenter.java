/*
 * Adds nothing to ShareMultiplePicPresenter; it only passes the picture URLs to the parent
 * constructor.
 */
package com.cyneren.wfx.module.view.share;

import java.util.List;

public class ShareMultiplePicToFriendPresenter extends ShareMultiplePicPresenter {

    public ShareMultiplePicToFriendPresenter(List<String> pics) {
        super(pics);
    }

}
