/*
 * Holds the pull-down header's container and content view together with its pull state: the full
 * header height, the threshold past which a release keeps it open, and the arrow, keep-showing and
 * releasing flags. Resizing the container also slides the content view through its top margin and
 * flips the arrow state when the height crosses the threshold, with changePullState as the hook
 * for subclasses.
 */
package com.fenritor.ui.views.pull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.fenritor.views.adapter.BaseViewHolder;

public class PullableHeaderViewHolder extends BaseViewHolder
{
	protected static final int HEADER_HEIGHT_DP = 30;

	protected int mHeaderHeight = 0;
	protected ViewGroup mHeaderContainer = null;
	protected View mHeaderView = null;
	protected boolean mArrowUp = false;

	protected int mMaxHeightToRelease;
	protected boolean mKeepShowing = false;
	private boolean mIsReleasing = false;

	private boolean mKeepHideHeaderContentView = true;

	public PullableHeaderViewHolder(Context context)
	{
		super(context);
		// 30 dp in pixels, e.g. 60 px at density 2; setPullHeaderHeight later replaces it with the
		// height given by the header controls.
		mHeaderHeight = (int) (HEADER_HEIGHT_DP * getContext().getResources().getDisplayMetrics().density);
		setPullHeaderHeight(mHeaderHeight);
	}

	/**
	 * Requires the header view to have been set first.
	 */
	public void setKeepHideHeaderContentView(boolean keep)
	{
		mKeepHideHeaderContentView = keep;
		mHeaderView.setVisibility(keep ? View.GONE : View.VISIBLE);
	}

	public boolean isHeaderVisible()
	{
		return mHeaderView.isShown();
	}

	public View getHeaderView()
	{
		return mHeaderView;
	}

	public void changeHeaderHeight(int height)
	{
		if (mHeaderView != null && mHeaderContainer != null)
		{
			// Only when content hiding is off does visibility follow the height, hiding the view
			// at 1 px or less.
			if(!mKeepHideHeaderContentView)
			{
				if(height <= 1)
				{
					mHeaderView.setVisibility(View.GONE);
				}
				else
				{
					mHeaderView.setVisibility(View.VISIBLE);
				}
			}
			setViewHeight(mHeaderContainer, height);
			LinearLayout.LayoutParams headerViewLayoutParams = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
			if (headerViewLayoutParams == null)
			{
				headerViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			// The negative margin of current minus full height pushes the view up by the part not
			// yet revealed, e.g. height 20 of 60 gives -40.
			headerViewLayoutParams.topMargin = -mHeaderHeight + height;
			mHeaderView.setLayoutParams(headerViewLayoutParams);

			// 如果是保持显示的，直接返回
			if (mKeepShowing)
			{
				return;
			}
			// 更换箭头的方向
			if (height <= 0)
			{
				reset();
			}
			// A height exactly equal to the threshold leaves the arrow as it is.
			if (height > mMaxHeightToRelease && !mArrowUp)
			{
				changePullState(true);
				mArrowUp = true;
			}
			else if (height < mMaxHeightToRelease && mArrowUp)
			{
				changePullState(false);
				mArrowUp = false;
			}
		}
	}

	public void changePullState(boolean pullUp)
	{

	}

	public boolean isKeepShowing()
	{
		return mKeepShowing;
	}

	public void setMaxHeightToRelease(int height)
	{
		mMaxHeightToRelease = height;
	}

	public int getCurrentHeaderHeight()
	{
		// Requires the container to be set; a container without layout params counts as height 0.
		return mHeaderContainer.getLayoutParams() != null ? mHeaderContainer.getLayoutParams().height : 0;
	}

	public int getOriginalHeaderHeight()
	{
		return mHeaderHeight;
	}

	public View getHeaderContainer()
	{
		return mHeaderContainer;
	}

	public void setPullHeaderHeight(int height)
	{
		mHeaderHeight = height;
		setMaxHeightToRelease(mHeaderHeight);
	}

	protected void setViewHeight(View view, int height)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null)
		{
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		}
		lp.height = height;
		view.setLayoutParams(lp);
	}

	public boolean isUP()
	{
		return mArrowUp;
	}

	public void keepShowing(boolean keepShowing)
	{
		mKeepShowing = keepShowing;
	}

	public void startPullHeader()
	{
		setReleasing(false);
	}

	public void setReleasing(boolean releasing)
	{
		mIsReleasing = releasing;
	}

	public void reset()
	{
		mArrowUp = false;
		mKeepShowing = false;
		mIsReleasing = false;
	}
	
	public boolean isReleasing()
	{
		return mIsReleasing;
	}
}
