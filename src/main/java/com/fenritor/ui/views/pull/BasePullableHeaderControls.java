/*
 * Drives a pull-down header on an AbsListView from raw touch events: a down at the first position
 * arms a pull, moves resize the header to half the finger travel, and an up either shrinks it to
 * zero or, if it was pulled past the holder's threshold, settles it at the holder's original
 * height and keeps it shown. Heights go into the PullableHeaderViewHolder, are copied to the other
 * grid cells, and are reported to an optional OnPullHeaderCallback. Release animations run on a
 * Handler that reposts itself until the target height is reached. The owning view must forward its
 * dispatch, intercept and touch events here.
 */
package com.fenritor.ui.views.pull;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class BasePullableHeaderControls
{
	private static String TAG = BasePullableHeaderControls.class.getSimpleName();

	private static final boolean DEBUG = false;

	protected AbsListView mAbsListView;
	protected float mY = 0;// cache ACTION_DOWN position
	protected float mHistoricalY = 0;// cache event.getY()
	protected int mInitialHeight = 0;// cache header initial height
	protected boolean mFlag = false;
	protected boolean mEnablePull = true;
	protected int mHeaderIndex = 0;

	/**
	 * Column count of the hosting grid; setHeightForHeader copies heights to other cells only when
	 * this is above 1.
	 */
	private int mNumberColumns = 0;

	private OnPullHeaderCallback mCallback;
	protected PullableHeaderViewHolder mPullHeaderHolder;

	/**
	 * Set by touchDown and cleared on ACTION_UP; dispatchTouchEvent ignores moves while it is
	 * false, so a pull only follows a down that began at the top.
	 */
	private boolean mIsStartPull = false;

	public BasePullableHeaderControls(AbsListView absListView)
	{
		TAG = this.getClass().getSimpleName();
		mAbsListView = absListView;
		mPullHeaderHolder = onCreatePullHeaderViewHolder();
		// Starts collapsed; the holder ignores this until a header view and container are set.
		setHeaderHeight(0);
	}

	public void setOnPullHeaderCallback(OnPullHeaderCallback cb)
	{
		mCallback = cb;
	}

	public void setHeaderIndex(int index)
	{
		mHeaderIndex = index;
	}

	/**
	 * Animates the header to zero only when asked and the list shows its first position, otherwise
	 * drops it to zero at once, then clears the holder's arrow, keep-showing and releasing flags
	 * so pulling works again.
	 */
	public void completeShowingHeader(boolean animationHideHeader)
	{
		if (getCurrentHeaderHeight() > 0)
		{
			if (animationHideHeader && mAbsListView.getFirstVisiblePosition() == 0)
			{
				releaseHeader();
			}
			else
			{
				setHeaderHeight(0);
			}
		}
		mPullHeaderHolder.reset();
	}

	protected PullableHeaderViewHolder onCreatePullHeaderViewHolder()
	{
		return new PullableHeaderViewHolder(mAbsListView.getContext());
	}

	public PullableHeaderViewHolder getPullableHeaderViewHolder()
	{
		return mPullHeaderHolder;
	}

	/**
	 * Returns 0 with no children, the first child's top relative to the top padding when position
	 * 0 is visible, and Integer.MAX_VALUE when scrolled past it, so the == 0 checks elsewhere pass
	 * only while the list sits exactly at its top.
	 */
	protected int getTopOfFirstChild()
	{
		int ret = 0;
		View child0 = mAbsListView.getChildAt(0);
		if (child0 != null)
		{
			int firstVisiblePos = mAbsListView.getFirstVisiblePosition();
			if (firstVisiblePos > 0)
			{
				logW("getTopOfFirstChild-> firstVisiblePos is larger 0");
				ret = Integer.MAX_VALUE;
			}
			else
			{
				ret = child0.getTop() - mAbsListView.getPaddingTop();// top of first child
				logD("getTopOfFirstChild-> top of child0: " + ret);
			}
		}
		return ret;
	}

	public void setEnable(boolean enable)
	{
		mEnablePull = enable;
	}

	/**
	 * False while the header is kept showing, so no touch can resize it until
	 * completeShowingHeader resets the holder.
	 */
	protected boolean isReadyToPull()
	{
		return mEnablePull && !mPullHeaderHolder.isKeepShowing();
	}

	public void onInterceptTouchEvent(MotionEvent event)
	{
		if (isReadyToPull())
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					touchDown(event.getY());
					break;
				default:
					break;
			}
		}
	}

	public void onTouchEvent(MotionEvent event)
	{
		if (isReadyToPull() && event.getAction() == MotionEvent.ACTION_UP)
		{
			mIsStartPull = false;
			touchUp(event.getY());
		}
	}

	/**
	 * Arms a pull only when the first position is visible; the down Y and the current header
	 * height become the base for touchMove's height.
	 */
	public void touchDown(float y)
	{
		if (mAbsListView.getFirstVisiblePosition() <= 0)
		{
			startPullHeader();
			mHistoricalY = y;
			mY = y;
			mInitialHeight = getCurrentHeaderHeight();
		}
	}

	protected void startPullHeader()
	{
		mIsStartPull = true;
		// Cancels a running release animation so the finger takes over from the current height.
		mHandler.removeMessages(RELEASE);
		mPullHeaderHolder.startPullHeader();
		if (mCallback != null)
		{
			mCallback.onHeaderStartPull(this, mPullHeaderHolder);
		}
	}

	/**
	 * Height is half the finger travel from the down point plus the height at down time, e.g. a
	 * down at Y 100 with a closed header and a move to Y 180 gives 40; travel above the down point
	 * clamps to 0. Direction comes from the change since the previous move.
	 */
	public void touchMove(MotionEvent event, float y)
	{
		float vy = event.getY() - mHistoricalY;
		int historicalHeight = (int) (event.getY() - mY);
		int height = historicalHeight / 2 + mInitialHeight;
		int currHeaderHeight = mPullHeaderHolder.getCurrentHeaderHeight();
		if (height < 0)
		{
			height = 0;
		}
		logD("dispatchTouchEvent Move direction=" + (vy >= 0 ? "DOWN" : "UP") + ", height: " + height + ", currHeaderHeight: "
			+ currHeaderHeight);
		if (vy >= 0)
		{
			float flushHeaderHeight = Math.abs(mY - event.getY());
			ViewConfiguration configuration = ViewConfiguration.get(mAbsListView.getContext());
			// Downward moves within the touch slop of the down point are ignored so taps and small
			// jitters do not open the header.
			if (flushHeaderHeight <= configuration.getScaledTouchSlop())
			{
				return;
			}

			if (getTopOfFirstChild() == 0)
			{
				if (mCallback != null)
				{
					mCallback.onHeaderPulling(this, mPullHeaderHolder, true);
				}
				setHeaderHeight(height);
				if (event != null)
				{
					// The grid view passes this same event to its super dispatch afterwards, so
					// the list receives a cancel instead of a move and does not scroll while the
					// header grows.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
				mFlag = false;
			}
		}
		else if (vy < 0)
		{
			// Upward moves only shrink a header that is already open, leaving normal scrolling
			// once it is closed.
			if (getTopOfFirstChild() == 0 && currHeaderHeight > 0)
			{
				if (mCallback != null)
				{
					mCallback.onHeaderPulling(this, mPullHeaderHolder, false);
				}
				setHeaderHeight(height);
			}
		}
		mHistoricalY = event.getY();
	}

	public void touchUp(float y)
	{
		logW("onTouchEvent UP: " + "isKeepShowing=" + mPullHeaderHolder.isKeepShowing() + ", " + "mArrowUp="
			+ mPullHeaderHolder.isUP() + ", getTopOfFirstChild() = " + getTopOfFirstChild() + ", " + "firstVisibilePos: "
			+ mAbsListView.getFirstVisiblePosition());
		// fromHeight repeats touchMove's formula at the up position so the release starts where
		// the finger left the header.
		if (mAbsListView.getFirstVisiblePosition() <= 0)
		{
			int historicalHeight = (int) (y - mY);
			int fromHeight = historicalHeight / 2 + mInitialHeight;
			// A header already settling to its kept-shown height is sent back to that height
			// rather than closed.
			if (mPullHeaderHolder.isKeepShowing() && mPullHeaderHolder.isReleasing())
			{
				releaseHeader(fromHeight, mPullHeaderHolder.getOriginalHeaderHeight());
			}
			else
			{
				releaseHeaderWhenTouchUp(y, fromHeight);
			}
			mFlag = false;
		}
	}

	/**
	 * isUP means the header passed the holder's release threshold, so it animates to its original
	 * height and stays shown; otherwise it closes to zero, but only while the list is at its very
	 * top.
	 */
	protected void releaseHeaderWhenTouchUp(float y, int fromHeight)
	{
		if (mPullHeaderHolder.isUP())
		{
			int height = mPullHeaderHolder.getOriginalHeaderHeight();
			logW("start release and keep showing, release header to original height " + height);
			releaseHeader(fromHeight, height);
			startReleaseAndKeepShowing();
		}
		else
		{
			if (getTopOfFirstChild() == 0)
			{
				releaseHeader(fromHeight);
			}
		}
	}

	protected void startReleaseAndKeepShowing()
	{
		mPullHeaderHolder.setReleasing(true);
		mPullHeaderHolder.keepShowing(true);
		if (mCallback != null)
		{
			mCallback.onHeaderKeepShowing(this, mPullHeaderHolder, true);
		}
	}

	/**
	 * Shows the header at full height without a touch or animation; pending animation messages are
	 * dropped first so they cannot shrink it afterwards.
	 */
	public void startDisplayAndKeepShowing()
	{
		mHandler.removeCallbacksAndMessages(null);
		setHeaderHeight(mPullHeaderHolder.getOriginalHeaderHeight());
		mPullHeaderHolder.setReleasing(false);
		mPullHeaderHolder.keepShowing(true);
		if (mCallback != null)
		{
			mCallback.onHeaderKeepShowing(this, mPullHeaderHolder, true);
		}
	}

	public void dispatchTouchEvent(MotionEvent event)
	{
		// Only moves are handled here; downs and ups arrive through the intercept and touch hooks.
		if (isReadyToPull() && mIsStartPull)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_MOVE:
					if (mAbsListView.getFirstVisiblePosition() == 0)
					{
						touchMove(event, event.getY());
					}
					break;
				default:
					break;
			}
		}
	}

	protected int getCurrentHeaderHeight()
	{
		return mPullHeaderHolder.getCurrentHeaderHeight();
	}

	protected void releaseHeader()
	{
		releaseHeader(getCurrentHeaderHeight());
	}

	protected void releaseHeader(int fromHeight)
	{
		releaseHeader(fromHeight, 0);
	}

	/**
	 * Does nothing when the header is already closed or the heights match; otherwise any running
	 * animation is replaced by one starting at the clamped fromHeight.
	 */
	protected void releaseHeader(int fromHeight, int toHeight)
	{
		int currHeaderHeight = mPullHeaderHolder.getCurrentHeaderHeight();
		logD("releaseHeader fromHeight: " + fromHeight + ", toHeight: " + toHeight + ", mCurrentHeaderHeight: "
			+ currHeaderHeight);
		if (fromHeight < 0)
		{
			fromHeight = 0;
		}
		if (currHeaderHeight > 0)
		{
			// 开始释放头部
			if (fromHeight != toHeight)
			{
				if (mCallback != null)
				{
					mCallback.onHeaderStartRelease(this, mPullHeaderHolder);
				}
				mPullHeaderHolder.setReleasing(true);
				mHandler.removeCallbacksAndMessages(null);
				mHandler.sendMessage(mHandler.obtainMessage(RELEASE, fromHeight, toHeight));
			}
		}
	}

	public void setHeaderHeight(int height)
	{
		logD("setHeaderHeight: height: " + height);
		mPullHeaderHolder.changeHeaderHeight(height);
		setHeightForHeader(height);
		if (mCallback != null)
		{
			mCallback.onHeaderHeightChanged(this, mPullHeaderHolder, height);
		}
	}

	@SuppressLint({ "NewApi" })
	protected void setHeightForHeader(int height)
	{
		// With several columns, the children at indices headerIndex*numColumns+1 up to
		// headerIndex*numColumns+numColumns-1 get the header's height; for 3 columns and index 0
		// that is children 1 and 2. Indices count only attached children, so missing ones are
		// skipped.
		int numColumns = getNumColumns();
		if (numColumns > 1)
		{
			// 处理多列情况
			int start = mHeaderIndex * numColumns + 1;
			int end = mHeaderIndex * numColumns + numColumns;
			for (int i = start; i < end; i++)
			{
				View currView = mAbsListView.getChildAt(i);
				if (currView != null)
				{
					setHeight(currView, height);
				}
			}
		}
	}

	@SuppressLint({ "NewApi" })
	private int getNumColumns()
	{
		return mNumberColumns;
	}

	public void setNumberColumns(int columns)
	{
		mNumberColumns = columns;
	}

	/**
	 * Falls back to AbsListView layout params when the view has none, since these cells live
	 * inside the list.
	 */
	protected static void setHeight(View view, int height)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null)
		{
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		}
		lp.height = height;
		view.setLayoutParams(lp);
	}

	/**
	 * Called by the handler once the target height is reached.
	 */
	protected void completeReleasing()
	{
		mPullHeaderHolder.setReleasing(false);
		if (mCallback != null)
		{
			mCallback.onHeaderFinishRelease(this, mPullHeaderHolder);
		}
	}

	/**
	 * The only message type posted; handleMessage treats any other what as a target height of 0.
	 */
	private static final int RELEASE = 0;
	// Shrinks the header step by step from arg1 down to the target height in arg2
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int toHeight = 0;
			switch (msg.what)
			{
				case RELEASE:
					toHeight = msg.arg2;
					break;
				default:
					break;
			}
			// Each step sets the current height, then posts the next one a fifth of the remaining
			// distance lower, or 5 lower once that fifth rounds to 0, e.g. 60 to 0 runs 60, 48,
			// 39, 32, 26, 21, 17, 14, 12, 10, 8, 7, 6, 5, 4, then -1 ends it by setting exactly 0.
			// Posts carry no delay, so the pace follows the message queue.
			if (msg.arg1 >= toHeight)
			{
				setHeaderHeight(msg.arg1);
				int space = (msg.arg1 - toHeight) / 5;
				if (space == 0)
				{
					mHandler.sendMessage(mHandler.obtainMessage(msg.what, msg.arg1 - 5, toHeight));
				}
				else
				{
					mHandler.sendMessage(mHandler.obtainMessage(msg.what, msg.arg1 - space, toHeight));
				}
			}
			else
			{
				setHeaderHeight(toHeight);
				completeReleasing();
			}
		}
	};

	public void logD(String msg)
	{
	}

	public void logW(String msg)
	{
	}

	/**
	 * Reports the start of a pull, each move with its direction, every height set through
	 * setHeaderHeight, the start and end of a release animation, and when the header is set to
	 * stay shown.
	 */
	public interface OnPullHeaderCallback
	{
		public void onHeaderStartPull(BasePullableHeaderControls helper, PullableHeaderViewHolder headerHolder);

		public void onHeaderPulling(BasePullableHeaderControls helper, PullableHeaderViewHolder headerHolder, boolean isPullDown);

		public void onHeaderHeightChanged(BasePullableHeaderControls helper, PullableHeaderViewHolder headerHolder, int currentHeight);

		public void onHeaderStartRelease(BasePullableHeaderControls helper, PullableHeaderViewHolder headerHolder);

		public void onHeaderFinishRelease(BasePullableHeaderControls helper, PullableHeaderViewHolder headerHolder);

		public void onHeaderKeepShowing(BasePullableHeaderControls helper, PullableHeaderViewHolder headerHolder, boolean isKeepShowing);
	}
}
