package com.cyneren.wfx;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's TabHost run as on a phone; Robolectric's own shadow puts the tab indicators beside its TabWidget. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /**
     * TabSpec is shadowed as well, with nothing overridden, so the framework's own TabSpec code
     * runs.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
