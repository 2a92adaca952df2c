package com.cyneren.wfx.module.enterprise;

import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.RecentSaleFragment;

/**
 * 近期上新 as a screen: RecentSaleFragment with its own title bar and back button; its search bar
 * shows when "key_is_need_search" is set. Back closes an open search first.
 */
public class RecentSaleActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_recent_sale;
    }

    @Override
    protected void initView() {
        super.initView();
        // The middle flag switches the search bar and comes straight from the intent.
        RecentSaleFragment fragment = RecentSaleFragment.newInstance(true,
                getIntent().getBooleanExtra("key_is_need_search", false), true);
        // Back presses reach the fragment first, so an open search closes before the screen does.
        setOnBackPressedListener(fragment);
        // The transaction runs later, so the fragment's title bar exists only by onStart.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, fragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The back button is in the fragment's title bar, which exists from here on.
        View back = findViewById(R.id.tv_back_title);
        // Without the view, no back click is wired.
        if (back != null) {
            back.setOnClickListener(this);
        }
    }
}
