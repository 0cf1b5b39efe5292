/*
 * Listens to a show or hide animation and, when it ends, sets the target view to VISIBLE or GONE,
 * while tracking whether the run is active or finished.
 */
package com.fenritor.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * 指定视图动画跟踪
 *
 */
public class AnimationShowHideTracker implements android.view.animation.Animation.AnimationListener {

	private boolean isDisplay = false;
	
	private boolean isEnd = false;
	
	private boolean isRunging = false;
	
	private View tagertView;
	
	private Animation animation;
	
	public AnimationShowHideTracker(View targetView, boolean isDisplay, Animation animation) {
		this.tagertView = targetView;
		this.animation = animation;
		this.isDisplay = isDisplay;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		isRunging = false;
		// isEnd makes the visibility change happen once per run; onAnimationStart clears it.
		if(!isEnd){
			if(isDisplay) {
				tagertView.setVisibility(View.VISIBLE);
			} else {
				tagertView.setVisibility(View.GONE);
			}
			isEnd = true;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		isEnd = false;
		isRunging = true;
	}
	
	public boolean isRunning() {
		return isRunging;
	}
	
	/**
	 * 动画是否执行结束
	 * @return
	 */
	public boolean isEnd() {
		return isEnd;
	}
	
	/**
	 * 停止动画
	 */
	public void stop() {
		// Set before cancel, so that an end callback delivered by the cancel skips the visibility
		// change.
		isEnd = true;
		animation.cancel();
	}
	
	/**
	 * 是否为显示动画
	 * @return
	 */
	public boolean isDisplay() {
		return isDisplay;
	}

}
