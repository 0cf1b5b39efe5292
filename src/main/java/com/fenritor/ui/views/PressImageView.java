package com.fenritor.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fenritor.R;
import com.fenritor.util.Log;

public class PressImageView extends ImageView {
	private int	mPressColor		= 0;
	private int	mDisableColor	= 0;

	public PressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PressImageView(Context context) {
		super(context);
		init();
	}

	/**
	 * The fallback colours come from resources; 0 for either colour means "no filter" only for the
	 * disable colour (see setEnabled).
	 */
	protected void init() {
		setBackgroundColor(Color.TRANSPARENT);
		mPressColor = getResources().getColor(R.color.comm_btn_filter_color_touched);
		mDisableColor = getResources().getColor(R.color.comm_btn_filter_color_disabled);
	}

	public void setPressColor(int color) {
		mPressColor = color;
		clearColorFilter();
		// A view that is disabled now takes its disabled tint again.
		if (!isEnabled())
			setEnabled(false);
	}

	/**
	 * set all disable state of button use one colored
	 * 
	 * @param color
	 *            set 0 to not change this feature
	 */
	public void setDisableColor(int color) {
		mDisableColor = color;
		clearColorFilter();
		// A view that is disabled now takes its disabled tint again.
		if (!isEnabled())
			setEnabled(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled())
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// MULTIPLY darkens the image by the press colour instead of replacing it.
				setColorFilter(mPressColor, PorterDuff.Mode.MULTIPLY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				clearColorFilter();
				break;
			}
		return super.onTouchEvent(event);
	}

	@Override
	public void setEnabled(boolean enabled) {
		Log.e("", "setEnable enable " + enabled + " disablecolor " + mDisableColor);
		// With a disable colour of 0 no tint is applied, and any filter already in place is left
		// as it is.
		if (mDisableColor == 0)
			super.setEnabled(enabled);
		else {
			if (enabled)
				clearColorFilter();
			else
				setColorFilter(mDisableColor, PorterDuff.Mode.MULTIPLY);
			super.setEnabled(enabled);
		}
	}
}
