/*
 * Activity that hosts a YLBaseWebViewFragment in rootLayout, built from intent extras and paired
 * with a YLBaseWebViewPresenter. Back presses go to the fragment, and activity results go to
 * whichever attached fragment implements OnActivityResultListener.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class YLBaseWebViewActivity extends BaseActivity {
    private YLBaseWebViewFragment ylBaseWebViewFragment;
    public static final int DEFAULT_REQUEST_CODE = 9000;
    private OnActivityResultListener onActivityResultListener;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof OnActivityResultListener) {
            onActivityResultListener = (OnActivityResultListener) fragment;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ylBaseWebViewFragment = getYlBaseWebViewFragment();
        // The presenter is not kept in a field here.
        new YLBaseWebViewPresenter(ylBaseWebViewFragment, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.rootLayout, ylBaseWebViewFragment).commit();
    }

    /**
     * Protected so a subclass can host a different fragment. The first argument is false only when
     * KEY_PAGE_TYPE equals "fullscreen", so a missing type gives true; pull-to-refresh defaults to
     * true.
     */
    protected YLBaseWebViewFragment getYlBaseWebViewFragment() {
        return YLBaseWebViewFragment.newInstance(!"fullscreen".equals(getIntent().getStringExtra("KEY_PAGE_TYPE")),
                getIntent().getBooleanExtra("ispullTorefresh", true),
                getIntent().getStringExtra("KEY_URL"),
                false,
                false
                );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dropped when no attached fragment implements the listener.
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResultDelegate(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment alone decides whether the activity closes.
        ylBaseWebViewFragment.onBackPressed();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_yl_base_webview;
    }

    public interface OnActivityResultListener {
        void onActivityResultDelegate(int requestCode, int resultCode, Intent data);
    }
}
