package com.cyneren.wfx.module.view.splash.guide;

import com.cyneren.wfx.R;

/**
 * 引导页第3页
 */
public class Fragment3 extends BaseGuideFragment {
    /**
     * Drawn behind the content image; with guide_txt_3 it makes the third guide page.
     */
    @Override
    protected int getBackgroundImageRes() {
        return R.drawable.guide_bg_3;
    }

    /**
     * The image drawn over guide_bg_3 on the third guide page.
     */
    @Override
    protected int getContentImageRes() {
        return R.drawable.guide_txt_3;
    }
}
