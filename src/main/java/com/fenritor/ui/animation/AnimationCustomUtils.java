package com.fenritor.ui.animation;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.fenritor.R;

public class AnimationCustomUtils extends AnimationUtils {

	/**
	 * Create an RotateAnimation to rotate around itself.
	 * 
	 * @param fromDegree
	 *            the rotate start degree
	 * @param toDegree
	 *            the rotate end degree
	 * @param duration
	 *            the duration of animation
	 * @param fillAfter
	 *            Apply the transformation after the animation is over
	 * @return
	 */
	public static RotateAnimation createRotateAroundItself(float fromDegree, float toDegree, int duration, boolean fillAfter) {
		// Pivot at 0.5 of the view's own size, so the rotation turns about its centre.
		RotateAnimation rotate = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(duration);
		rotate.setFillAfter(fillAfter);
		return rotate;

	}

	/**
	 * Create Translate Animation to hide itself by gone down.
	 * 
	 * @param duration
	 * @return
	 */
	public static TranslateAnimation createTranslateGoneDownItself(int duration, int viewHeight) {
		// A negative height falls back to a 100 pixel slide; zero is kept and gives no movement.
		if (viewHeight < 0) {
			viewHeight = 100;
		}
		// Moves from its current place down by viewHeight, so it ends below where it started.
		TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0, viewHeight);
		anim1.setDuration(duration);
		return anim1;
	}

	/**
	 * Create Translate Animation to show from bottom to up.
	 * 
	 * @param duration
	 * @return
	 */
	public static TranslateAnimation createTranslateShowUpItself(int duration, int viewHeight) {
		if (viewHeight < 0) {
			viewHeight = 100;
		}
		// Starts viewHeight below its resting place and slides back up to it.
		TranslateAnimation anim1 = new TranslateAnimation(0, 0, viewHeight, 0);
		anim1.setDuration(duration);
		return anim1;
	}

	/**
	 * Make in-animation for sub-page view.
	 * 
	 * @param context
	 * @return
	 */
	public static Animation makeInChildTopAnimation(Context context) {
		Animation animation = loadAnimation(context, R.anim.slide_in_top_to_down);
		animation.setInterpolator(new AccelerateInterpolator());
		// Starting at the current animation time makes it run right away instead of waiting for
		// the view's next draw.
		animation.setStartTime(currentAnimationTimeMillis());
		return animation;
	}

	/**
	 * Make out-animation for sub-page view.
	 * 
	 * @param context
	 * @return
	 */
	public static Animation makeOutChildTopAnimation(Context context) {
		Animation animation = loadAnimation(context, R.anim.slide_out_top_to_up);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setStartTime(currentAnimationTimeMillis());
		return animation;
	}

	/**
	 * Make out-animation for sub-page view.
	 * 
	 * @param context
	 * @return
	 */
	public static Animation makeOutChildBottomAnimation(Context context) {
		Animation animation = loadAnimation(context, R.anim.slide_out_bottom_to_down);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setStartTime(currentAnimationTimeMillis());
		return animation;
	}

	/**
	 * Page transformers rely on view alpha, scale and translation properties, which exist from API
	 * 11 on.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void applyDepthPageTransformer(ViewPager viewPaper) {
		viewPaper.setPageTransformer(true, new DepthPageTransformer());
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void applyZoomOutPageTransformer(ViewPager viewPaper) {
		viewPaper.setPageTransformer(true, new ZoomOutPageTransformer());
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void applyScaleFadePageTransformer(ViewPager viewPaper) {
		viewPaper.setPageTransformer(true, new ScaleFadePageTransformer(viewPaper.getContext()));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class DepthPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.75f;

		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);
			} else if (position <= 0) { // [-1,0]
				// Use the default slide transition when moving to the left page
				view.setAlpha(1);
				// Resets the values a page may have kept from the (0,1] branch, since views are
				// reused as positions change.
				view.setTranslationX(0);
				view.setScaleX(1);
				view.setScaleY(1);
			} else if (position <= 1) { // (0,1]
				// Fade the page out.
				view.setAlpha(1 - position);
				// Counteract the default slide transition
				view.setTranslationX(pageWidth * -position);
				// Scale the page down (between MIN_SCALE and 1)
				float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.85f;
		private static final float MIN_ALPHA = 0.5f;

		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 ~ -1 ；b页从1 ~ 0.0
				// Modify the default slide transition to shrink the page as well
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				// Margins pull a shrunken page toward the centre from either side, so the gap
				// between pages stays small.
				if (position < 0) {
					view.setTranslationX(horzMargin - vertMargin / 2);
				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}

				// Scale the page down (between MIN_SCALE and 1)
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

				// Fade the page relative to its size.
				view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	}

	/**
	 * 缩放动画
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class ScaleFadePageTransformer implements ViewPager.PageTransformer {
		/**
		 * Screen x axiz offset.
		 */
		private int mScreenXOffset;

		/**
		 * Constructor.
		 * 
		 * @param context
		 */
		public ScaleFadePageTransformer(Context context) {
			DisplayMetrics outMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(outMetrics);
			int screenW = outMetrics.widthPixels;
			// Half the screen width, read once here, so a later change of screen width is not
			// picked up.
			mScreenXOffset = screenW / 2;
		}

		/**
		 * @param page
		 * @param position
		 */
		@SuppressLint("NewApi")
		public void transformPage(View page, float position) {

			// Apply alpha effect
			float transformValue = Math.abs(Math.abs(position) - 1);
			page.setAlpha(transformValue);

			// Apply scale and translation effect
			if (position > -1.0f) {
				page.setScaleX(transformValue);
				page.setScaleY(transformValue);
				page.setPivotX(page.getWidth() * 0.5f);
				float translateValue =  position * -mScreenXOffset;
				// Once the shift would reach half a screen, at position 1 or beyond, translation
				// goes back to 0.
				if (translateValue > -mScreenXOffset) {
					page.setTranslationX(translateValue);
				} else {
					page.setTranslationX(0);
				}
			}
		}
	}
}
