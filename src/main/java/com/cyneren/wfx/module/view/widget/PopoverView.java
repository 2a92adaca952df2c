package com.cyneren.wfx.module.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A bubble holding a content view, pointed by an arrow at a rectangle of the screen. It lies over
 * the whole view group it is shown in; a touch outside the bubble dismisses it.
 */
public class PopoverView extends RelativeLayout {
    public static final int PopoverArrowDirectionDown = 2;

    /** Gap in pixels between the rectangle and the arrow tip. */
    public int DELTA = 0;

    private final FrameLayout popoverLayout;
    private final ImageView arrowView;
    private int arrowUpRes;
    private int arrowDownRes;
    private Point contentSize;
    private PopoverViewDelegate delegate;
    private boolean dismissing;

    public PopoverView(Context context, View contentView) {
        super(context);
        popoverLayout = new FrameLayout(context);
        popoverLayout.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        arrowView = new ImageView(context);
        addView(popoverLayout);
        addView(arrowView);
    }

    public void setPopoverArrowUpDrawable(int resId) {
        arrowUpRes = resId;
    }

    public void setPopoverArrowDownDrawable(int resId) {
        arrowDownRes = resId;
    }

    public void setPopoverBackgroundDrawable(int resId) {
        popoverLayout.setBackgroundResource(resId);
    }

    public void setContentSizeForViewInPopover(Point size) {
        contentSize = size;
    }

    public void setDelegate(PopoverViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The view's rectangle in screen coordinates.
     */
    public static Rect getFrameForView(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
    }

    /**
     * @param originRect      the rectangle to point at, in screen coordinates
     * @param arrowDirections {@link #PopoverArrowDirectionDown}: the bubble goes above the rectangle;
     *                        any other value: under it
     */
    public void showPopoverFromRectInViewGroup(ViewGroup group, Rect originRect, int arrowDirections, boolean animated) {
        int[] groupLocation = new int[2];
        group.getLocationOnScreen(groupLocation);
        Rect rect = new Rect(originRect);
        rect.offset(-groupLocation[0], -groupLocation[1]);

        boolean up = arrowDirections != PopoverArrowDirectionDown;
        int arrowRes = up ? arrowUpRes : arrowDownRes;
        if (arrowRes != 0) arrowView.setImageResource(arrowRes);
        int arrowW = arrowView.getDrawable() == null ? 0 : arrowView.getDrawable().getIntrinsicWidth();
        int arrowH = arrowView.getDrawable() == null ? 0 : arrowView.getDrawable().getIntrinsicHeight();
        int width = contentSize != null ? contentSize.x : LayoutParams.WRAP_CONTENT;
        int height = contentSize != null ? contentSize.y : LayoutParams.WRAP_CONTENT;

        int centerX = rect.centerX();
        int maxLeft = group.getWidth() - getPaddingRight() - Math.max(width, 0);
        int left = Math.max(getPaddingLeft(), Math.min(centerX - Math.max(width, 0) / 2, maxLeft));
        int arrowTop = up ? rect.bottom + DELTA : rect.top - DELTA - arrowH;
        int popoverTop = up ? arrowTop + arrowH : arrowTop - Math.max(height, 0);

        LayoutParams arrowLp = new LayoutParams(arrowW, arrowH);
        arrowLp.leftMargin = centerX - arrowW / 2;
        arrowLp.topMargin = arrowTop;
        arrowView.setLayoutParams(arrowLp);
        LayoutParams popoverLp = new LayoutParams(width, height);
        popoverLp.leftMargin = left;
        popoverLp.topMargin = popoverTop;
        popoverLayout.setLayoutParams(popoverLp);

        if (delegate != null) delegate.popoverViewWillShow(this);
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setAlpha(1f);
        if (animated) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (delegate != null) delegate.popoverViewDidShow(PopoverView.this);
                }
            });
        } else if (delegate != null) {
            delegate.popoverViewDidShow(this);
        }
    }

    public void dissmissPopover(boolean animated) {
        if (dismissing || getParent() == null) return;
        dismissing = true;
        if (delegate != null) delegate.popoverViewWillDismiss(this);
        if (animated) {
            animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeFromParent();
                }
            });
        } else {
            removeFromParent();
        }
    }

    private void removeFromParent() {
        clearAnimation();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dismissing = false;
        if (delegate != null) delegate.popoverViewDidDismiss(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect bubble = new Rect();
            popoverLayout.getHitRect(bubble);
            if (!bubble.contains((int) event.getX(), (int) event.getY())) {
                dissmissPopover(true);
            }
        }
        return true;
    }

    public interface PopoverViewDelegate {
        void popoverViewWillShow(PopoverView view);

        void popoverViewDidShow(PopoverView view);

        void popoverViewWillDismiss(PopoverView view);

        void popoverViewDidDismiss(PopoverView view);
    }
}
