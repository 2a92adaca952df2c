/*
 * Reuses the whole post-detail flow of its parent presenter. It only adds a rule that shows the
 * bottom bar for posts whose type is not 3.
 */
package com.cyneren.wfx.module.post.postDetail;

import android.app.Activity;

import com.cyneren.wfx.bean.PostBean;

public class MMZLPostDetailPresenter extends PostDetailPresenter {
    public MMZLPostDetailPresenter(Activity activity, PostDetailContract.View mView) {
        super(activity, mView);
    }
    @Override
    protected void onTopicComment(String url, int index) {
        // Skips the 19 characters of the "ylwfx:topiccomment:" marker that starts at index, so the
        // rest of the URL becomes the reply target.
        comment_id = url.substring(index + 19);
        mView.showInputPopBar();
    }

    @Override
    protected void onGetDetailBean(PostBean postBean) {
        super.onGetDetailBean(postBean);
        // posts of type 3 get no bottom bar
        if (postBean.posts.type == 3) {
            mView.hideBottomView();
        } else {
            mView.showBottomView();
        }
    }
}
