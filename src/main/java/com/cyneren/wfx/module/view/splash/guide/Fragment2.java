package com.cyneren.wfx.module.view.splash.guide;

import com.cyneren.wfx.R;

/**
 * 引导页第2页
 */
public class Fragment2 extends BaseGuideFragment {
    /**
     * Drawn behind the content image; with guide_txt_2 it makes the second guide page.
     */
    @Override
    protected int getBackgroundImageRes() {
        return R.drawable.guide_bg_2;
    }

    /**
     * The image drawn over guide_bg_2 on the second guide page.
     */
    @Override
    protected int getContentImageRes() {
        return R.drawable.guide_txt_2;
    }
}
