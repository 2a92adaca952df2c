/*
 * Animates a RelativeLayout child's bottomMargin between minHeight and maxHeight. open and close
 * store the view and the direction, then either finish at once or call startAnimation, which
 * records the current margin before building a ResetAnimimation. isFinished blocks new requests
 * until onAnimationEnd, and animateEnd then passes isOpen to the listener.
 */
package com.cyneren.wfx.comm;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class StretchAnimation implements Animation.AnimationListener{
	/** 动画是否完成 */
	private boolean isFinished = true;
	private View mView;
	// 收起还是打开
	private boolean isOpen = false;
	private Interpolator mInterpolator;
	private AnimationListener animationlistener;
	/** 开始高度 */
	private int minHeight;
	/** 终点高度 */
	private int maxHeight;
	private final static int CHANGE_WHAT = 1;
	private long mDuration;
	
	int marginBottom = -1;

	/**
	 * @param minHeight
	 * 起点高度
	 * @param maxHeight
	 * 终点高度
	 * @param duration
	 * 动画时间
	 */
	public StretchAnimation(int minHeight,int maxHeight,long duration){
		this.minHeight = minHeight;
		this.maxHeight = maxHeight;
		this.mDuration = duration;
	}
	public void setInterpolator (Interpolator i) {
		this.mInterpolator = i;
	}
	public boolean isFinished(){
		return isFinished;
	}
	public void setDuration(int duration) {
		this.mDuration = duration;
	}

	public void onAnimationEnd(Animation animation) {
		animateEnd();
	}
	/** 回调 */
	private void animateEnd(){
		isFinished = true;
		if(animationlistener == null){
			return ;
		}
		animationlistener.animationEnd(isOpen);
	}
	public void onAnimationRepeat(Animation animation) {
	}
	public void onAnimationStart(Animation animation) {
	}
	/** 打开 */
	public  void open(View view) {
		this.mView = view;
		// Requests made while an animation runs are dropped. The view's params must be
		// RelativeLayout.LayoutParams, or the cast below throws.
		if (!isFinished || mView == null) {
			return ;
		}
		isOpen = true;
		// Already at maxHeight: there is no animation, but the listener still gets
		// animationEnd(true).
		if(((RelativeLayout.LayoutParams) mView.getLayoutParams()).bottomMargin == maxHeight) {
			animateEnd();
		}else{
			startAnimation(mView);
		}
	}
	/** 关闭 */
	public  void close(View view, boolean animate) {
		this.mView = view;
		if (!isFinished || mView == null) {
			return ;
		}
		isOpen = false;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mView.getLayoutParams();
		// Already at minHeight: returns without calling the listener, unlike open.
		if(layoutParams.bottomMargin == minHeight) {
			return;
		}
		
		if(animate){
			startAnimation(mView);
		}else{
			// Without animation the margin jumps to minHeight, the listener is told, and
			// requestLayout applies the change.
			layoutParams.bottomMargin = minHeight;
			animateEnd();
			mView.requestLayout();
		}
	}
	public void startAnimation(View view) {
		this.mView = view;
		RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) mView.getLayoutParams();
		// marginBottom must be set before ResetAnimimation is built, because its constructor reads
		// it to choose the direction.
		marginBottom = parames.bottomMargin;
		/**动画状态置为未完成*/
		isFinished = false;
		ResetAnimimation anim = new ResetAnimimation();
		anim.setDuration(mDuration);
		anim.setAnimationListener(this);
		anim.setInterpolator(mInterpolator);
		mView.startAnimation(anim);
	}

	public  void setOnAnimationListener(AnimationListener listener){
		animationlistener = listener;
	}
	public class ResetAnimimation extends Animation {
		// 当前位置不低于终点高度时收起，否则展开
		int originImageViewHeight = 0;
		int extraHeight = 0;

		protected ResetAnimimation() {
			// The direction comes from the starting margin, not from isOpen. At or above maxHeight
			// it collapses to minHeight, otherwise it expands to maxHeight, and extraHeight is
			// start minus target.
			if (marginBottom >= maxHeight) {
				this.originImageViewHeight = minHeight;
			} else {
				this.originImageViewHeight = maxHeight;
			}
			extraHeight =  marginBottom - originImageViewHeight;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) mView.getLayoutParams();
			// Moves from start to target as interpolatedTime goes from 0 to 1. With minHeight 0,
			// maxHeight 200 and a start of 200, the target is 0 and extra is 200, so t = 0.25
			// gives 150.
			parames.bottomMargin = (int) (originImageViewHeight + (1 - interpolatedTime)*extraHeight);
			mView.requestLayout();
		}
	}

	public interface AnimationListener{
		public void animationEnd(boolean isOpen);
	}
}
