/*
 * Reuses all of PostFragment's post-list behavior and changes only the adapter, an MMZLPostAdapter
 * of the YOULIAO post type; the other overrides just call the parent.
 */
package com.cyneren.wfx.module.post;

import android.view.View;

import com.cyneren.wfx.module.view.adapter.postadapter.MMZLPostAdapter;
import com.cyneren.wfx.module.view.adapter.postadapter.NewPostsAdapter;

public class MMZLPostFragment extends PostFragment {
    @Override
    protected void newAdapter() {
        adapter = new MMZLPostAdapter(getActivity(), NewPostsAdapter.POST_TYPE.YOULIAO, this);
    }
    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void onGetPosts(String response) {
        super.onGetPosts(response);
    }
}
