/*
 * Installs the pull-down header: the given view is wrapped in a bottom-gravity LinearLayout
 * container, the given height becomes the holder's full and threshold height, and the header
 * starts collapsed at 0.
 */
package com.fenritor.ui.views.pull;

import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class PullableHeaderControls extends BasePullableHeaderControls
{

	public PullableHeaderControls(AbsListView absListView)
	{
		super(absListView);
	}
	
	public void setPullableHeaderView(View headerView, int height)
	{
		LinearLayout headerContainer = new LinearLayout(mAbsListView.getContext());
		headerContainer.setGravity(Gravity.BOTTOM);
		mPullHeaderHolder.mHeaderContainer = headerContainer;
		mPullHeaderHolder.mHeaderView = headerView;
		mPullHeaderHolder.setPullHeaderHeight(height);
		headerContainer.addView(headerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeaderHeight(0);
	}
}
