/*
 * Alert dialog base that closes on an outside touch and, each time it starts, sets its width from
 * the shorter screen side and per-size percentages. It also offers empty activity lifecycle and
 * orientation hooks for subclasses to override.
 */
package com.fenritor.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.fenritor.util.DeviceUtil;

public abstract class BaseAlertDialog extends AlertDialog {

	/**
	 * 小屏幕手机窗口宽度占用屏幕百分比
	 */
	public static final float WIDTH_PERCENT_PHONE = 0.85f;

	/**
	 * 大屏幕手机窗口宽度占用屏幕百分比
	 */
	public static final float WIDTH_PERCENT_LARGE_PHONE = 0.7f;

	/**
	 * 超大屏幕手机窗口宽度占用屏幕百分比
	 */
	public static final float WIDTH_PERCENT_XLARGE_PHONE = 0.6f;

	/**
	 * Per-instance percentages that start at the defaults and change only through
	 * setDialogWidthPercent.
	 */
	private float mWidthPercentPhone = WIDTH_PERCENT_PHONE;

	private float mWidthPrecentLargePhone = WIDTH_PERCENT_LARGE_PHONE;

	private float mWidthPrecentXLargePhone = WIDTH_PERCENT_XLARGE_PHONE;
	
	public BaseAlertDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
	}

	public BaseAlertDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sizing runs on every start, so new percentages apply the next time the dialog is shown.
		setupDialogSize();
	}

	protected void setupDialogSize() {
		int width = DeviceUtil.getScreenWidth(getContext());
		int height = DeviceUtil.getScreenHeight(getContext());
		// Using the shorter side gives the same width in portrait and landscape.
		int w = width < height ? width : height;
		w = (int) (w * mWidthPercentPhone);
		// The large and x-large percentages multiply the already scaled width. A 1080x1920 screen
		// gives 1080 × 0.85 = 918, and on a large screen 918 × 0.7 = 642 after truncation. Large
		// is checked first, so x-large applies only when large is false.
		if (DeviceUtil.isLarge(getContext())) {
			w = (int) (w * mWidthPrecentLargePhone);
		} else if (DeviceUtil.isXLarge(getContext())) {
			w = (int) (w * mWidthPrecentXLargePhone);
		}
		setDialogWidth(w);
	}

	/**
	 * 当activity重新运行时回调
	 */
	public void onResumeActivity() {

	}

	/**
	 * 当activity暂停运行时回调
	 */
	public void onPauseActivity() {

	}

	/**
	 * 当activity销毁时回调
	 */
	public void onDestroyActivity() {

	}

	/**
	 * 当横竖屏切换时回调
	 * 
	 * @param newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		updateOrientation(newConfig.orientation);
	}
	
	/**
	 * 更新横竖屏切换
	 * 
	 * @param orientation
	 */
	public void updateOrientation(int orientation) {
		
	}
	
	/**
	 * 设置dialog宽度百分比
	 * 
	 * @param percentWidthOfPhone 手机屏幕百分比 85%
	 * @param percentWidthOfLargePhone 手机大屏幕百分比 70%
	 * @param percentWidthOfXLargePhone 手机超大屏幕百分比 60%
	 */
	public void setDialogWidthPercent(float percentWidthOfPhone, float percentWidthOfLargePhone, float percentWidthOfXLargePhone) {
		mWidthPercentPhone = percentWidthOfPhone;
		mWidthPrecentLargePhone = percentWidthOfLargePhone;
		mWidthPrecentXLargePhone = percentWidthOfXLargePhone;
		// Zero or negative values fall back to the defaults; values above 1 are kept.
		if(mWidthPercentPhone <= 0) {
			mWidthPercentPhone = WIDTH_PERCENT_PHONE;
		}
		if(mWidthPrecentLargePhone <= 0) {
			mWidthPrecentLargePhone = WIDTH_PERCENT_LARGE_PHONE;
		}
		if(mWidthPrecentXLargePhone <= 0) {
			mWidthPrecentXLargePhone = WIDTH_PERCENT_XLARGE_PHONE;
		}
	}
	
	/**
	 * 设置dialog的宽度
	 * 
	 * @param width
	 */
	public void setDialogWidth(int width) {
		// The changed params are written back with setAttributes so the window applies the new
		// width.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		getWindow().setAttributes(params);
	}
	
	/**
	 * 设置dialog的高度
	 * 
	 * @param height
	 */
	public void setDialogHeight(int height) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = height;
		getWindow().setAttributes(params);
	}
}
