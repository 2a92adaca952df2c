/*
 * Static shortcuts that look up colours, drawables and colour state lists by resource id through
 * the application singleton's Resources, so callers need no Context once that singleton exists.
 */
package com.cyneren.wfx.logic;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.cyneren.wfx.application.JalvadorApplication;

public class SkinResourceUtil {
    public static int getColor(int id) {
        return JalvadorApplication.getInstance().getResources().getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return JalvadorApplication.getInstance().getResources().getDrawable(id);
    }

    public static ColorStateList getColorStateList(int id){
        return JalvadorApplication.getInstance().getResources().getColorStateList(id);
    }
}
