package com.jalvador.comm;

import android.support.v4.app.Fragment;

/**
 * Base fragment that tells its componentLifeStateListener when it starts and when it is
 * destroyed.
 */
public class ComponentFragment extends Fragment {
    public ComponentLifeStateListener componentLifeStateListener;

    @Override
    public void onStart() {
        super.onStart();
        if (componentLifeStateListener != null) {
            // The tag is the runtime class name, so a subclass reports its own name.
            componentLifeStateListener.onStart(getClass().getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (componentLifeStateListener != null) {
            componentLifeStateListener.onDestroy(getClass().getName());
            // Cleared after the call, so onDestroy is reported once and the listener is not held
            // after the fragment.
            componentLifeStateListener = null;
        }
    }
}
