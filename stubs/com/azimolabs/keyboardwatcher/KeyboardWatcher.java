// Stand-in for KeyboardWatcher (com.azimolabs.keyboardwatcher, not served): tells when the soft keyboard
// opens or closes, from how much of the activity's window the keyboard covers.
package com.azimolabs.keyboardwatcher;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher {

    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardClosed();
    }

    private final View mRoot;
    private OnKeyboardToggleListener mListener;
    private boolean mShown;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mRoot.getWindowVisibleDisplayFrame(visible);
            int covered = mRoot.getRootView().getHeight() - visible.bottom;
            // Less than a fifth of the screen is taken to be the navigation bar, not a keyboard.
            boolean shown = covered > mRoot.getRootView().getHeight() / 5;
            if (mListener == null || shown == mShown) {
                mShown = shown;
                return;
            }
            mShown = shown;
            if (shown) {
                mListener.onKeyboardShown(covered);
            } else {
                mListener.onKeyboardClosed();
            }
        }
    };

    public KeyboardWatcher(Activity activity) {
        mRoot = activity.findViewById(android.R.id.content);
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void setListener(OnKeyboardToggleListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mListener = null;
    }
}
