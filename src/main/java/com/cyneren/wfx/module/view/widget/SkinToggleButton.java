/*
 * A ToggleButton that adds nothing of its own; both constructors hand straight to the platform
 * class.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class SkinToggleButton extends ToggleButton{

    public SkinToggleButton(Context context) {
        super(context);
    }

    public SkinToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
