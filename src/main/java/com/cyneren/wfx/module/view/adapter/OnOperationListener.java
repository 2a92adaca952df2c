package com.cyneren.wfx.module.view.adapter;

/**
 * Told by the input bar's face pages when a face is picked; content is the emoji text or the
 * face file's path.
 */
public interface OnOperationListener {
    /**
     * Emoji text and a face file path both arrive through this one method.
     */
    void selectedFace(String content);
}
