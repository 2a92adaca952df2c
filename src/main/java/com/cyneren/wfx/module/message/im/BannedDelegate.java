package com.cyneren.wfx.module.message.im;

/**
 * Asked by ChatFragmentEx before input is sent; false blocks it (e.g. the member is banned).
 */
public interface BannedDelegate {
    /** Typed text from the input bar. */
    int INPUT_TEXT = 0;

    /**
     * type is an input kind such as INPUT_TEXT; true lets it through.
     */
    boolean isAllowInput(int type);
}
