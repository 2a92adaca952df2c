package com.jalvador.comm;

import android.view.View;

public class ViewController {
    /**
     * Shows the view, or hides it with GONE; a null view is skipped.
     */
    public static void setVisible(boolean visible, View view) {
        if (view != null) {
            // GONE also gives up the view's layout space, unlike INVISIBLE.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
