package com.cyneren.wfx.module.enterprise.adapter;

import android.view.View;

import com.cyneren.wfx.module.view.adapter.chat.ChatActionVpAdapter;

import java.util.List;

/**
 * The home header's horizontal pages, each a ready-made row of items.
 */
public class HomeViewPagerAdapter extends ChatActionVpAdapter {

    /**
     * The caller builds the page views; this adapter only hosts them.
     */
    public HomeViewPagerAdapter(List<? extends View> views) {
        super(views);
    }
}
