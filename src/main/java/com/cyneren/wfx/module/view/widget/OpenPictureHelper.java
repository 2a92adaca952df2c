/*
 * Animates an expanded image view between a thumbnail rectangle and the visible bounds of a
 * container view. zoomImageFromThumb moves both rectangles into container coordinates and widens
 * the thumbnail rectangle to the container's aspect ratio, which yields startScale. It then
 * animates x, y and scale up to full size. closeZoomAnim recomputes the start through
 * getScaleFinalBounds and animates back, then hides the view. The view it animates is the one set
 * by zoomImageFromThumb, so an open must come before a close. mCurrentAnimator blocks a new
 * animation while one runs, and the listener is told when each direction ends or is cancelled.
 */
package com.cyneren.wfx.module.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.cyneren.wfx.bean.dynamic.Feed_Img;

public class OpenPictureHelper {
    /**
     * Duration used for both zooming in and zooming out.
     */
    private final int mAnimationDuration = 350;//动画时间350毫秒

    private float startScale;// 开始缩放时的比例
    private float startScaleFinal;// 结束缩放时的比例

    private Rect startBounds;
    static Rect finalBounds = new Rect();

    /**
     * Set right after each zoom animation starts; its end and cancel listeners set it back to
     * null.
     */
    private Animator mCurrentAnimator; // 动画效果

    private View mExpandedView; //图片的容器view
    private View mContainView;//图片容器的父布局view
    private IZoomImageListener iZoomImageListener;

    public OpenPictureHelper(View containView) {
        this.mContainView = containView;
    }

    public OpenPictureHelper setiZoomImageListener(IZoomImageListener iZoomImageListener) {
        this.iZoomImageListener = iZoomImageListener;
        return this;
    }

    /**
     * 动画开始的函数
     */
    public void zoomImageFromThumb(Rect yourRect, View expansionView) {
        // A call made while an animation is still running is ignored.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            return;
        }
        // A null rectangle skips the animation and reports zoom-in end at once, leaving the
        // expanded view as it was.
        if (yourRect == null) {
            zoomInAnimationEnd();
            return;
        }
        this.mExpandedView = expansionView;//放大之后的视图
        // 如果之前的动画正在运行，取消它并继续新的动画;
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

        startBounds = new Rect();
        Rect finalBounds = new Rect();
        Point globalOffset = new Point();

        // 计算此视图和最终视图的起始和结束位置，资源基于缩放。
        startBounds = yourRect;
        // Fills finalBounds with the container's visible rectangle in global coordinates and
        // globalOffset with its origin; subtracting that origin makes both rectangles relative to
        // the container.
        mContainView.getGlobalVisibleRect(finalBounds, globalOffset);
        // startBounds is the caller's Rect itself, so this offset and set_Center_crop change the
        // caller's rectangle.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        set_Center_crop(finalBounds);

        mExpandedView.setVisibility(View.VISIBLE);

        //初始化一个物体就是用于画廊浏览图片的容器view
        AnimatorSet set = new AnimatorSet();
        // A 1 ms set moves the pivot to the top-left and restores full opacity almost at once, so
        // the scaled view's corner lines up with the x and y animated next.
        set.setDuration(1);
        //设置其缩放中心点为左上角并完全不透明
        set.play(ObjectAnimator
                .ofFloat(mExpandedView, "pivotX", 0))
                .with(ObjectAnimator
                        .ofFloat(mExpandedView, "pivotY", 0))
                .with(ObjectAnimator
                        .ofFloat(mExpandedView, "alpha", 1));
        set.start();

        //启动打开图片的动画
        startZoomAnim(mExpandedView, startBounds, finalBounds, startScale);
        // Kept for closing, though closeZoomAnim overwrites it through getScaleFinalBounds.
        startScaleFinal = startScale;
    }

    /**
     * 设置中心点裁剪
     */
    private void set_Center_crop(Rect finalBounds) {
        // Despite the names, these hold the container's final width and height.
        final float startWidth = (float) (finalBounds.width());//终止时的宽度
        final float startHeight = (float) (finalBounds.height());//终止时的高度
        //起始位置的宽高比
        float startBoundWhDivide = (float) (startBounds.width()) / startBounds.height();
        //结束位置的宽高比
        float endBoundWhDivide = startWidth / startHeight;
        /*结束位置的宽高比 > 起始位置的宽高比时，左右扩展起始位置*/
        if (endBoundWhDivide > startBoundWhDivide) {
            /*图片左右裁剪*/
            final float startScaleFinal = (float) (startBounds.height()) / startHeight;//终止的缩放比例
            startScale = startScaleFinal;
            float surplusWidth = (startWidth * startScaleFinal - startBounds.width()) / 2;

            startBounds.left = (int) (startBounds.left - surplusWidth);//重新设置初始左边位置
            startBounds.right = (int) (startBounds.right + surplusWidth);//重新设置初始右边位置
        } else {
            /*图片上下裁剪*/
            final float startScaleFinal = (float) (startBounds.width()) / startWidth;//终止的缩放比例
            startScale = startScaleFinal;
            float surplusHeight = (startHeight * startScaleFinal - startBounds.height()) / 2;

            startBounds.top = (int) (startBounds.top - surplusHeight);//重新设置初始上面位置
            startBounds.bottom = (int) (startBounds.bottom + surplusHeight);//重新设置初始底端位置
        }
    }

    /**
     * Animates the view's top-left from one rectangle's top-left to the other's, and its scale
     * from startScale to 1; with the pivot at 0,0 the scaled view stays anchored at x and y.
     */
    public void startZoomAnim(final View yourView, Rect startBounds, Rect finalBounds, float startScale) {
        //初始化一个物体就是用于画廊浏览图片的容器view
        AnimatorSet set = new AnimatorSet();
        //设置其起始的x值和y值以及放大后图片在x值和y上
        set.play(ObjectAnimator
                .ofFloat(yourView, "x", startBounds.left, finalBounds.left))
                .with(ObjectAnimator
                        .ofFloat(yourView, "y", startBounds.top, finalBounds.top))
                .with(ObjectAnimator
                        .ofFloat(yourView, "scaleX", startScale, 1f))
                .with(ObjectAnimator
                        .ofFloat(yourView, "scaleY", startScale, 1f));
        set.setDuration(mAnimationDuration);//设置动画执行时间
        set.setInterpolator(new DecelerateInterpolator());//设置变化率
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both clear the animator and notify, so the next open or close is
                // accepted.
                mCurrentAnimator = null;
                zoomInAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
                zoomInAnimationEnd();
            }
        });
        set.start();
        mCurrentAnimator = set;
    }

    private void zoomInAnimationEnd() {
        if (iZoomImageListener != null) {
            iZoomImageListener.zoomImageInEnd();
        }
    }

    private void zoomOutAnimationEnd() {
        if (iZoomImageListener != null) {
            iZoomImageListener.zoomImageOutEnd();
        }
    }

    /**
     * A null rectangle skips the animation and reports zoom-out end, leaving the expanded view
     * visible; this check comes before the running-animation check.
     */
    public void closeZoomAnim(Feed_Img imgBean) {
        Rect bounds = imgBean.bounds;
        if (bounds == null) {
            zoomOutAnimationEnd();
            return;
        }
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        // Recomputes startBounds and startScaleFinal from imgBean.bounds, offsetting that Rect in
        // place.
        getScaleFinalBounds(imgBean.bounds);
            set
                    .play(ObjectAnimator.ofFloat(mExpandedView, View.X, startBounds.left))
                    .with(ObjectAnimator.ofFloat(mExpandedView, View.Y, startBounds.top))
                    .with(ObjectAnimator.ofFloat(mExpandedView, View.SCALE_X, startScaleFinal))
                    .with(ObjectAnimator.ofFloat(mExpandedView, View.SCALE_Y, startScaleFinal));

        set.setDuration(mAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mExpandedView.clearAnimation();
                // Hidden on both end and cancel, so the view never stays visible after a close has
                // started.
                mExpandedView.setVisibility(View.GONE);
                mCurrentAnimator = null;
                zoomOutAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mExpandedView.clearAnimation();
                mExpandedView.setVisibility(View.GONE);
                mCurrentAnimator = null;
                zoomOutAnimationEnd();
            }
        });
        set.start();
        mCurrentAnimator = set;
    }

    /**
     * Unlike set_Center_crop it does not compare aspect ratios: the scale always matches width and
     * only the height is padded. For example, a 100×100 thumbnail in a 400×800 container gives
     * scale 0.25 and padding (800 × 0.25 − 100) / 2 = 50 per side. It always returns true.
     */
    public boolean getScaleFinalBounds(Rect imaViewPosInfo) {
        Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        this.startBounds = imaViewPosInfo;
        // 计算此视图和最终视图的起始和结束位置，资源基于缩放。

        mContainView.getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        final float startScaleFinalA = (float) startBounds.width() / finalBounds.width();//起始的缩放比例
        startScale = startScaleFinalA;
        float finalSurplusHeight = (finalBounds.height() * startScaleFinalA - startBounds.height()) / 2F;
        startBounds.top = (int) (startBounds.top - finalSurplusHeight);//重新设置结束上面的位置
        startBounds.bottom = (int) (startBounds.bottom + finalSurplusHeight);//重新设置结束低端的位置
        startScaleFinal = startScaleFinalA;
        return true;
    }

    /**
     * zoomImageInEnd follows an open's end or cancel, or a null start rectangle; zoomImageOutEnd
     * follows a close or a null close rectangle.
     */
    public interface IZoomImageListener {
        void zoomImageInEnd();

        void zoomImageOutEnd();
    }

}
