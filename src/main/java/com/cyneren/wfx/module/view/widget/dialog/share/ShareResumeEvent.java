package com.cyneren.wfx.module.view.widget.dialog.share;

/**
 * Posted when the app comes back from a share (or from the share SDK's screen), so a pending
 * share stops waiting.
 */
public class ShareResumeEvent {
}
