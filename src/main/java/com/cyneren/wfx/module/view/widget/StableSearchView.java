/*
 * Configures the search view to stay on screen with a hint and submit-on-click, and to start in
 * its closed state. The back button defers to a BaseActivity's back handling. For other hosts it
 * closes an open search first and otherwise finishes the activity, so the context must then be an
 * Activity.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/***
 * 常显、初始为收起状态的搜索框
 */
public class StableSearchView extends MaterialSearchView {

    public StableSearchView(Context context) {
        super(context);
        init();
    }

    public StableSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StableSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    private void init() {
        setAlwaysShowSearchView(true);
        setHint(getContext().getString(R.string.inputContent));
        setSubmitOnClick(true);
        getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;
                    // Nothing happens if the activity is already finishing.
                    if (!activity.isFinishing()) {
                        activity.onBackPressed();
                    }
                } else {
                    if (isSearchOpen()) {
                        closeSearch();
                    } else {
                        ((Activity) context).finish();
                    }
                }
            }
        });

        // 无动画显示后立即收起
        showSearch(false);
        closeSearch();


    }
}
