/*
 * Changes how NewPostsAdapter shows posts. Each row comes from layout_posts. Share uses the dialog
 * built by PostShareDialogHelper, and a tap on the pop layout opens share for the post at once.
 */
package com.cyneren.wfx.module.view.adapter.postadapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.module.post.PostShareDialogHelper;

import java.util.ArrayList;

/**
 * 帖子列表Adapter
 */
public class MMZLPostAdapter extends NewPostsAdapter {

    public MMZLPostAdapter(Activity mContext, ArrayList<PostBean> postBeanData) {
        super(mContext, postBeanData);
    }

    public MMZLPostAdapter(Activity activity, POST_TYPE post_type, final Fragment fragment) {
        super(activity, post_type, fragment);
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_posts, null);
        // Inflated with a null parent, so layout_posts' own root layout parameters are not
        // applied.
        return new ViewHolder(view, 2);
    }

    @Override
    protected void showShareDialog(final PostBean postsResultBean) {
        // mContext is cast to Activity; both constructors take an Activity.
        shareDialog = PostShareDialogHelper.getPostShareDialog((Activity)mContext, postsResultBean);
        shareDialog.show();
    }

    @Override
    protected void onPopLayoutClick(ViewHolder vh, PostBean vhTagObj) {
        // Nothing happens when the row has no PostBean; otherwise the click goes straight to
        // onShareClick.
        if (vhTagObj == null) return;

        onShareClick(vhTagObj);

    }

    @Override
    protected void onBindViewHolder(int position, PostBean entity, String searchKeyword, ViewHolder holder) {
        // Only delegates, so bound rows look the same as in the parent class.
        super.onBindViewHolder(position, entity, searchKeyword, holder);

    }
}
