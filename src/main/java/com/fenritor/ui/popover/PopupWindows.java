package com.fenritor.ui.popover;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of Popover: owns the PopupWindow that shows the content view, dismissed by a touch
 * outside it or by the back key.
 */
public class PopupWindows {
	protected PopupWindow	mWindow;
	protected WindowManager	mWindowManager;
	/** Window size set by the subclass; 0 or less means wrap the content. */
	protected int			mWidthLayout;
	protected int			mHeightLayout;

	private View			mContent;

	public PopupWindows(Context context) {
		// Created up front, so setContentView, dismiss and isShowing work before the first show.
		mWindow = new PopupWindow(context);
		mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Prepares the window before each show: content, size and outside-touch dismissal.
	 */
	protected void preShow() {
		// setContentView with a non-null view must come before any show.
		if (mContent == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		// A background is needed for the window to receive outside touches.
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		mWindow.setWidth(mWidthLayout > 0 ? mWidthLayout : WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(mHeightLayout > 0 ? mHeightLayout : WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setTouchable(true);
		// Focusable, so the window gets the back key and closes on it.
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		// The content is set again on every show, after the size and flags.
		mWindow.setContentView(mContent);
	}

	public void setContentView(View root) {
		mContent = root;
		mWindow.setContentView(root);
	}

	/** Protected, so that Popover's own setOnDismissListener(null) stays unambiguous for its callers. */
	protected void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mWindow.setOnDismissListener(listener);
	}

	public void dismiss() {
		mWindow.dismiss();
	}

	public boolean isShowing() {
		return mWindow.isShowing();
	}
}
