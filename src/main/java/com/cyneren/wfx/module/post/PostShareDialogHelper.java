/*
 * Builds a ShareDialog for one post. A ShareIndex is made from the PostBean, a SharePostPresenter
 * gets the dialog and a repository over the post's posts field, and the result of setShareIndex
 * becomes the dialog's presenter.
 */
package com.cyneren.wfx.module.post;

import android.app.Activity;

import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.SharePostPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.PostShareRepository;

public class PostShareDialogHelper  {

    public static ShareDialog getPostShareDialog(Activity activity, PostBean postBean){
        ShareDialog shareDialog = new ShareDialog(activity);
        ShareIndex shareIndex = ShareIndex.obatinTeamPostIndex(postBean);
        SharePostPresenter sharePostPresenter = new SharePostPresenter(shareDialog,new PostShareRepository(postBean.posts));
        shareDialog.setPresenter(sharePostPresenter.setShareIndex(shareIndex));
        return shareDialog;
    }

}
