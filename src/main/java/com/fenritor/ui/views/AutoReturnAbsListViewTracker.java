/*
 * Listens to an AbsListView's scroll events and animates registered top and bottom bars. It hides
 * them while the first visible index grows and brings them back when the index shrinks, when the
 * header is still partly on screen, or one second after scrolling goes idle. The constructor
 * installs this object as the list's scroll listener and, for a ListView, can add spacer header
 * and footer views; the header gets a fixed id so onScroll can recognise it. Each scroll event
 * goes first to an optional outer listener. Animations are tracked per view in two tables, so one
 * already heading to the same state is left running and one heading the other way is stopped.
 */
package com.fenritor.ui.views;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fenritor.animation.AnimationShowHideTracker;
import com.fenritor.ui.animation.AnimationCustomUtils;

import java.util.ArrayList;
import java.util.Hashtable;

public class AutoReturnAbsListViewTracker implements AbsListView.OnScrollListener {
	/**
	 * Delay in milliseconds between the list going idle and the bars being shown again.
	 */
	protected static final long					DELAY_DISPLAY_BARS			= 1000;
	protected static final int					HEADER_ABSLISTVIEW_ID		= 1193046;
	protected static final int					SCROLLING_TO_TOP			= 0;
	protected static final int					SCROLLING_TO_DOWN			= 1;
	protected static final int					SCROLLING_UNDEFINE			= -1;
	protected Context							mContext;
	protected Handler							mHandler;
	private AbsListView.OnScrollListener		mOnScrollListener;
	protected int								mLastFirstVisibleItem		= 0;
	protected int								mScrollingState				= SCROLLING_UNDEFINE;
	protected ArrayList<View>					mAutoReturnTopViews			= new ArrayList<View>();
	protected ArrayList<View>					mAutoReturnBottomViews		= new ArrayList<View>();
	protected Hashtable<View, AnimationShowHideTracker>	mTopBarsAnimationShowHideMaps		= new Hashtable<View, AnimationShowHideTracker>();
	protected Hashtable<View, AnimationShowHideTracker>	mBottomBarsAnimationShowHideMaps	= new Hashtable<View, AnimationShowHideTracker>();
	protected boolean							mIsDisplayTopBars			= false;
	protected boolean							mIsTopBars					= false;
	private int									mScrollState				= 0;

	public AutoReturnAbsListViewTracker(Context context,
			AbsListView absListView) {
		// Heights of -1 add no header or footer.
		this(context, absListView, -1, -1);
	}

	public AutoReturnAbsListViewTracker(Context context,
			AbsListView absListView, int headerHeight, int footerHeight) {
		mContext = context;
		mHandler = new Handler();
		absListView.setOnScrollListener(this);
		// The header and footer are added only to a ListView; any other AbsListView gets neither,
		// so the header check in onScroll never matches and a growing first index always hides the
		// bars.
		if (headerHeight > 0) {
			View headerView = createHeader(headerHeight);
			headerView.setId(HEADER_ABSLISTVIEW_ID);
			if (absListView instanceof ListView) {
				((ListView) absListView).addHeaderView(headerView);
			}
		}

		if (footerHeight > 0) {
			View footerView = createFooter(footerHeight);
			if (absListView instanceof ListView) {
				((ListView) absListView).addFooterView(footerView);
			}

		}
	}

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

	public void registerAutoReturnBarsAtTop(View v) {
		// Duplicates are ignored, so each view gets one animation per change.
		if (!mAutoReturnTopViews.contains(v))
			mAutoReturnTopViews.add(v);
	}

	public void unRegisterAutoReturnBarsAtTop(View v) {
		mAutoReturnTopViews.remove(v);
		// The view's tracker is dropped too, so no stale entry stays behind.
		mTopBarsAnimationShowHideMaps.remove(v);
	}

	public void registerAutoReturnBarsAtBottom(View v) {
		if (!mAutoReturnBottomViews.contains(v))
			mAutoReturnBottomViews.add(v);
	}

	public void unRegisterAutoReturnBarsAtBottom(View v) {
		mAutoReturnBottomViews.remove(v);
		mBottomBarsAnimationShowHideMaps.remove(v);
	}

	/**
	 * For create a header to get perform detect the first visible item of
	 * ListView
	 */
	protected View createHeader(int height) {
		View mHeader = new View(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height);
		mHeader.setLayoutParams(params);
		return mHeader;
	}

	/**
	 * Creates an empty spacer footer of the given height for the ListView
	 */
	protected View createFooter(int height) {
		View mFooter = new View(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height);
		mFooter.setLayoutParams(params);
		return mFooter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		// Going idle resets the direction and restarts the one-second timer; removing the callback
		// first keeps only one show pending.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mScrollingState = SCROLLING_UNDEFINE;
			// -------- delay for displaying with bars were await display.
			{
				mHandler.removeCallbacks(mDisplayBarsRunnable);
				mHandler.postDelayed(mDisplayBarsRunnable, DELAY_DISPLAY_BARS);
			}
		}

		if (mOnScrollListener != null)
			mOnScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (mOnScrollListener != null)
			mOnScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);

		int currentFirstVisibleItem = firstVisibleItem;
		// The timer is restarted only when the list is idle, for example during layout; while
		// touching or flinging it stays cancelled.
		mHandler.removeCallbacks(mDisplayBarsRunnable);
		if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			mHandler.postDelayed(mDisplayBarsRunnable, DELAY_DISPLAY_BARS);

		// Direction comes only from the first visible index: going from 3 to 5 sets
		// SCROLLING_TO_TOP, 5 to 3 sets SCROLLING_TO_DOWN, and an unchanged index returns without
		// touching the bars or mLastFirstVisibleItem.
		if (currentFirstVisibleItem > mLastFirstVisibleItem) {
			mScrollingState = SCROLLING_TO_TOP;

		} else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
			mScrollingState = SCROLLING_TO_DOWN;

		} else {
			mScrollingState = SCROLLING_UNDEFINE;
			return;
		}

		mLastFirstVisibleItem = currentFirstVisibleItem;

		if (mScrollingState == SCROLLING_UNDEFINE
				|| view.getChildCount() == 0) {
			return;
		}

		View topChild = view.getChildAt(0);
		if (topChild == null)
			return;

		// A shrinking first index always shows the bars.
		if (mScrollingState == SCROLLING_TO_DOWN) {
			displayBarsWhenScrollerIsIdle();

		} else {
			int topChildId = topChild.getId();
			int topChildHeight = topChild.getHeight();
			int topChildTop = topChild.getTop();

			if (topChildId == HEADER_ABSLISTVIEW_ID) {
				// While the header is still partly on screen, for example height 100 and top -40,
				// the bars show; once its top reaches -100, or the first child is a list row, they
				// hide.
				if (Math.abs(topChildTop) < topChildHeight) {
					displayBarsWhenScrollerIsIdle();

				} else {
					hideBarsWhenScrollerIsScrolling(); // --- with top bar
														// auto-return isn't
														// displayed
				}

			} else {
				hideBarsWhenScrollerIsScrolling();
			}
		}
	}

	/**
	 * This field initializer runs before the constructor body, so the runnable exists before any
	 * scroll callback.
	 */
	private Runnable	mDisplayBarsRunnable	= new Runnable() {

												@Override
												public void run() {
													displayBarsWhenScrollerIsIdle();
												}
											};

	public void displayBarsWhenScrollerIsIdle() {

		// Top bars are handled before bottom bars, so after either call mIsTopBars is false.
		onShowOrHideBarsWhenScrolling(true, true);
		onShowOrHideBarsWhenScrolling(true, false);
	}

	public void hideBarsWhenScrollerIsScrolling() {

		onShowOrHideBarsWhenScrolling(false, true);
		onShowOrHideBarsWhenScrolling(false, false);
	}

	protected void onShowOrHideBarsWhenScrolling(boolean display, boolean top) {
		// Skips only a call that repeats the previous call's top and display flags; the per-view
		// checks below decide the rest.
		if (mIsTopBars == top && mIsDisplayTopBars == display)
			return;
		mIsTopBars = top;
		mIsDisplayTopBars = display;

		ArrayList<View> mAutoReturnViews = top ? mAutoReturnTopViews
				: mAutoReturnBottomViews;
		Hashtable<View, AnimationShowHideTracker> mBarsAnimationShowHideMaps = top ? mTopBarsAnimationShowHideMaps
				: mBottomBarsAnimationShowHideMaps;

		for (View v : mAutoReturnViews) {
			// Views already in the requested visibility get no animation.
			if (v.isShown() == display)
				continue;

			AnimationShowHideTracker mAnimationShowHideTracker;
			Animation mAnimation;
			if (top) {
				mAnimation = display ? AnimationCustomUtils
						.makeInChildTopAnimation(mContext)
						: AnimationCustomUtils
								.makeOutChildTopAnimation(mContext);
			} else {
				mAnimation = display ? AnimationCustomUtils
						.makeInChildBottomAnimation(mContext)
						: AnimationCustomUtils
								.makeOutChildBottomAnimation(mContext);
			}
			mAnimationShowHideTracker = mBarsAnimationShowHideMaps.get(v);
			// A running animation already heading to the same state is left alone; one heading the
			// other way is stopped before the new one starts.
			if (mAnimationShowHideTracker != null
					&& !mAnimationShowHideTracker.isEnd()
					&& mAnimationShowHideTracker.isDisplay() == display)
				continue;
			if (mAnimationShowHideTracker != null
					&& !mAnimationShowHideTracker.isEnd()
					&& mAnimationShowHideTracker.isDisplay() != display) {
				mAnimationShowHideTracker.stop();
			}

			AnimationShowHideTracker track = new AnimationShowHideTracker(v,
					display, mAnimation);
			// The new tracker replaces any old entry for the view and is set as the animation's
			// listener.
			mBarsAnimationShowHideMaps.put(v, track);
			mAnimation.setAnimationListener(track);
			v.startAnimation(mAnimation);
		}
	}

	public void restore() {
		// Passing null removes every pending callback and message, including the delayed show.
		mHandler.removeCallbacksAndMessages(null);
		// Clearing both flags and the trackers means the show below is not skipped by the flag
		// guard or by a stale tracker.
		mIsTopBars = false;
		mIsDisplayTopBars = false;
		mTopBarsAnimationShowHideMaps.clear();
		mBottomBarsAnimationShowHideMaps.clear();
		this.displayBarsWhenScrollerIsIdle();
	}

	public void destroy() {
		// After destroy this object stays the list's scroll listener, but with no registered views
		// it animates nothing.
		mHandler.removeCallbacksAndMessages(null);
		mAutoReturnBottomViews.clear();
		mAutoReturnTopViews.clear();
		mTopBarsAnimationShowHideMaps.clear();
		mBottomBarsAnimationShowHideMaps.clear();
		mOnScrollListener = null;
		mContext = null;
	}

}
