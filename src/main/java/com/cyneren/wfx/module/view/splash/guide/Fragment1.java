package com.cyneren.wfx.module.view.splash.guide;

import com.cyneren.wfx.R;

/**
 * 引导页第1页
 */
public class Fragment1 extends BaseGuideFragment {
    /**
     * Drawn behind the content image; with guide_txt_1 it makes the first guide page.
     */
    @Override
    protected int getBackgroundImageRes() {
        return R.drawable.guide_bg_1;
    }

    /**
     * The image drawn over guide_bg_1 on the first guide page.
     */
    @Override
    protected int getContentImageRes() {
        return R.drawable.guide_txt_1;
    }
}
