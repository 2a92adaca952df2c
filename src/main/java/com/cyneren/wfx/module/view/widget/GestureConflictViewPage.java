package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that leaves a gesture to the child set by setChildId (e.g. an inner pager) when the
 * gesture starts on that child.
 */
public class GestureConflictViewPage extends ViewPager {
    private int childId = View.NO_ID;
    private boolean inChild;

    public GestureConflictViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The choice is made once, on ACTION_DOWN, and holds for the rest of the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            inChild = false;
            View child = childId == View.NO_ID ? null : findViewById(childId);
            Rect rect = new Rect();
            // An unset id, a child that is not shown or one with no visible part leaves the
            // gesture to this pager.
            if (child != null && child.isShown() && child.getGlobalVisibleRect(rect)) {
                inChild = rect.contains((int) ev.getRawX(), (int) ev.getRawY());
            }
        }
        // A gesture that began on the child is never intercepted, so the child receives all of its
        // moves.
        return !inChild && super.onInterceptTouchEvent(ev);
    }
}
