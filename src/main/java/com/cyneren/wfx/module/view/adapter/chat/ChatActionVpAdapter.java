package com.cyneren.wfx.module.view.adapter.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views, one per page; the list is held by reference.
 */
public class ChatActionVpAdapter extends PagerAdapter {
    private List<? extends View> viewList;

    public ChatActionVpAdapter(List<? extends View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, so identity compares them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list must not change unless notifyDataSetChanged follows.
        View view = viewList.get(position);
        // A view is added once; a page the pager asks for again is already in the container.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A removed view has no parent, so instantiateItem adds it again later.
        container.removeView((View) object);
    }
}
