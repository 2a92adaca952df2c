package com.cyneren.wfx.module.view.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zooming for an ImageView: pinch or double tap to zoom, drag to pan; a tap reports through
 * {@link OnViewTapListener}. At an edge of the image the drag goes to the parent (e.g. a pager).
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    /**
     * Base fits the drawable in the view, supp holds the user's zoom and pan, and draw is base
     * followed by supp, the matrix the view shows.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnViewTapListener mViewTapListener;
    private View.OnLongClickListener mLongClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Scales only while it can: below MAX or shrinking, and above 1 or growing.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > 1f || factor > 1f)) {
                    // Clamps so the scale stays within 1..MAX. E.g. at scale 2.5, a factor of 1.5
                    // becomes 3 / 2.5 = 1.2.
                    factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No panning during a pinch, which moves the image itself.
                if (mScaleDetector.isInProgress()) return false;
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                RectF rect = getDisplayRect();
                ViewParent parent = mImageView.getParent();
                if (parent != null && rect != null) {
                    // Dragging right with the left edge already showing, or left with the right
                    // edge showing, lets the parent take the drag. Otherwise the image keeps it.
                    boolean atEdge = (distanceX < 0 && rect.left >= 0) || (distanceX > 0 && rect.right <= mImageView.getWidth());
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double tap steps from 1 to 2, then to 3, then back to 1.
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : 1f;
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                    return true;
                }
                // Without a tap listener, the tap becomes the view's ordinary click.
                return mImageView.performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) mLongClickListener.onLongClick(mImageView);
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // This is the user's zoom only, where 1 is the fitted picture. X alone is enough because
        // every postScale here is uniform.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no picture the touch is not consumed, so clicks and the parent work as usual.
        if (mImageView.getDrawable() == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // The parent may not intercept from the first touch; onScroll gives the drag back at
            // an edge.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always consumed, so the detectors see the whole gesture.
        return true;
    }

    /**
     * Fits the drawable in the view, centred, and resets the zoom; called when the drawable or the
     * view's size changes.
     */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int viewW = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewH = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Until both the view and the drawable have sizes, base stays identity and the drawable is
        // drawn unscaled.
        if (d != null && viewW > 0 && viewH > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the image centred where it is smaller than the view, and its edges at the view's. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewW = mImageView.getWidth(), viewH = mImageView.getHeight();
            // E.g. view 1000 wide, image 600 wide at left 100: dx = (1000 - 600) / 2 - 100 = 100,
            // which centres it. A wider image moves only if a gap would show at its left or right.
            float dx = rect.width() <= viewW ? (viewW - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < viewW ? viewW - rect.right : 0;
            float dy = rect.height() <= viewH ? (viewH - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < viewH ? viewH - rect.bottom : 0;
            // The correction goes into supp so that it persists for later gestures.
            mSuppMatrix.postTranslate(dx, dy);
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
