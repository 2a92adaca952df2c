package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

/**
 * A view that can be shown and dismissed.
 */
public interface Showable {
    /**
     * The share contracts declare no show or dismiss; this interface supplies them.
     */
    void show();

    void dismiss();
}
