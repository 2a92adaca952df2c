package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image with an optional border, on the served circleimageview.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderColorResource(int borderColorRes) {
        // Turns the colour resource id into its colour value before using it as the border colour.
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }
}
