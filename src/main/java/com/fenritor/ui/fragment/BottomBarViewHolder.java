/*
 * Inflates a bottom bar layout and places caller views at the left, center or right of its main
 * RelativeLayout. Each add method builds fresh wrap-content layout params with the matching rules
 * and one margin for all four sides, and the one-argument forms pass a margin of zero. This class
 * only adds views, so calling an add method twice puts a second view in the same spot.
 */
package com.fenritor.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.fenritor.R;
import com.fenritor.views.adapter.BaseViewHolder;

public class BottomBarViewHolder extends BaseViewHolder {
	
	private RelativeLayout mMainLayout;

	public BottomBarViewHolder(Context context) {
		super(context);
		setContainView(R.layout.bottom_bar_layout);
		
		setupLayout();
	}
	
	
	private void setupLayout() {
		// Must run after setContainView, since every add method relies on this layout having been
		// found.
		mMainLayout = (RelativeLayout) findViewById(R.id.bottombar_main_layout);
	}
	
	
	public void addViewToCenter(View centerView) {
		addViewToCenter(centerView, 0);
	}
	
	public void addViewToCenter(View centerView, int margin) {
		final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		// The margin is in pixels; for example, 8 keeps the view 8 pixels clear on each side.
		params.rightMargin = margin;
		params.topMargin = margin;
		params.bottomMargin = margin;
		params.leftMargin = margin;

		mMainLayout.addView(centerView, params);
	}
	
	public void addViewToLeft(View leftView) {
		addViewToLeft(leftView, 0);
	}
	
	public void addViewToLeft(View leftView, int margin) {
		final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		params.rightMargin = margin;
		params.topMargin = margin;
		params.bottomMargin = margin;
		params.leftMargin = margin;

		mMainLayout.addView(leftView, params);
	}
	
	public void addViewToRight(View rightView) {
		addViewToRight(rightView, 0);
	}
	
	public void addViewToRight(View rightView, int margin) {
		final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		params.rightMargin = margin;
		params.topMargin = margin;
		params.bottomMargin = margin;
		params.leftMargin = margin;

		mMainLayout.addView(rightView, params);
	}
	
	public static int getHeight(Context context) {
		// Returns the bar height from the header-height dimension, converted to whole pixels.
		Resources res = context.getResources();
		return res.getDimensionPixelSize(R.dimen.menu_header_height);
	}

}
