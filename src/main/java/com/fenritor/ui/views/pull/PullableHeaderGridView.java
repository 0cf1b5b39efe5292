/*
 * Grid view with a pull-down header row: it owns a PullableHeaderControls, keeps its column count
 * in sync for the multi-column height copying, and passes touch events to it before the normal
 * grid handling. Pulling stays off until a non-null header view is installed.
 */
package com.fenritor.ui.views.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenritor.util.Log;
import com.fenritor.views.HeaderGridView;

public class PullableHeaderGridView extends HeaderGridView
{
	protected PullableHeaderControls mPullableHeaderHelper;

	public PullableHeaderGridView(Context context)
	{
		super(context);
		initPullHeaderControls();
	}

	public PullableHeaderGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPullHeaderControls();
	}

	@SuppressLint({ "NewApi" })
	protected void initPullHeaderControls()
	{
		mPullableHeaderHelper = new PullableHeaderControls(this);
		mPullableHeaderHelper.setNumberColumns(getNumColumns());
		setEnablePullableHeader(false);
	}

	@Override
	public void setNumColumns(int numColumns)
	{
		super.setNumColumns(numColumns);
		// Null while GridView's constructor calls this, before initPullHeaderControls has run.
		if (mPullableHeaderHelper != null)
			mPullableHeaderHelper.setNumberColumns(numColumns);
	}

	public PullableHeaderControls getPullableHeaderControls()
	{
		return mPullableHeaderHelper;
	}

	public void completeShowingPullHeader(boolean animationHideHeader)
	{
		mPullableHeaderHelper.completeShowingHeader(animationHideHeader);
	}

	public void startDisplayPullHeaderAndKeepShowing()
	{
		mPullableHeaderHelper.startDisplayAndKeepShowing();
	}

	public void setPullableHeaderView(View headerView, int maxHeight)
	{
		mPullableHeaderHelper.setPullableHeaderView(headerView, maxHeight);
		// The container is added as the newest header, so its index is the header count minus one;
		// setHeaderIndex must come after addHeaderView.
		setEnablePullableHeader(headerView != null);
		addHeaderView(mPullableHeaderHelper.getPullableHeaderViewHolder().getHeaderContainer());
		mPullableHeaderHelper.setHeaderIndex(getHeaderViewCount() - 1);
	}

	public void setEnablePullableHeader(boolean enable)
	{
		mPullableHeaderHelper.setEnable(enable);
	}

	public PullableHeaderViewHolder getPullableHeaderViewHolder()
	{
		return mPullableHeaderHelper.getPullableHeaderViewHolder();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Down events reach the helper here, arming the pull that later moves in
		// dispatchTouchEvent depend on.
		mPullableHeaderHelper.onInterceptTouchEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		mPullableHeaderHelper.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The helper sees the event first and may turn a move into a cancel before the grid
		// dispatches it; an exception from either is logged and reported as unhandled.
		try
		{
			mPullableHeaderHelper.dispatchTouchEvent(ev);
			return super.dispatchTouchEvent(ev);
		}
		catch (Exception ex)
		{
			Log.printStackTrace(ex);
			return false;
		}
	}
}
