package com.cyneren.wfx.module.product;

import com.cyneren.wfx.module.BaseFragment;

/**
 * Base of the middle pane of CreateForwardActivity, which reports the soft keyboard's opening
 * here and its closing through onHideKeyBoard.
 */
public abstract class BaseTmpProductFragment extends BaseFragment {

    /**
     * Each middle pane must handle the keyboard opening.
     */
    public abstract void onShowKeyBoard();
}
