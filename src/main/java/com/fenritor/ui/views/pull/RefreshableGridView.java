/*
 * A header grid view with pull-to-refresh: it adds a refresh header view and hands each touch
 * event to a controls object before the grid's own handling. The controls object is created in
 * initialize after the superclass constructor returns, and it owns the header view holder. The
 * public refresh methods just delegate to the controls object. Because a grid header row spans
 * several column slots, the nested controls class also resizes the placeholder views that share
 * the header's row. The column count is pushed into the controls object at creation and again on
 * every setNumColumns call.
 */
package com.fenritor.ui.views.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.fenritor.util.Log;
import com.fenritor.views.HeaderGridView;

/**
 * 支持下拉刷新的GridView
 *
 */
public class RefreshableGridView extends HeaderGridView {

    /**
     * The controls object in use; setRefreshableControls can replace it, and each delegating
     * method reads the field at call time.
     */
    protected GridViewHeaderControls mPullToRefreshHelper;

    public class GridViewHeaderControls extends RefreshableHeaderControls {
        public GridViewHeaderControls() {
            super(RefreshableGridView.this);
        }
        @SuppressLint("NewApi")
		@Override
        protected void setHeightForHeader(int newHeight) {
        	// This is a local despite its field-style name; it holds the grid's current column
        	// count.
        	int mNumColumns = RefreshableGridView.this.getNumColumns();
        	if(mNumColumns > 1) {
        		/*
        		 * GridView要处理两列或多列的情况，头部所在行的占位View高度要分别设置，所以
        		 * 需要通过GridView的子View的TAG拿到Header View。
        		 * 位置:mHeaderIndex * mNumColumns
        		 */
        		int start = mHeaderIndex * mNumColumns + 1;
        		// With mHeaderIndex 0 and 3 columns, start is 1 and end is 3, so children 1 and 2
        		// are checked; index 0 is skipped.
        		int end = mHeaderIndex * mNumColumns + mNumColumns;
        		for(int i = start; i < end; i++) {
        			// getChildAt indexes the currently attached children, and a slot with no
        			// attached child returns null, which the check below skips.
        			View child = mAbsListView.getChildAt(i);
        			// Only children tagged as header placeholders are resized, so ordinary items
        			// keep their own height.
        			if(child != null && child.getTag() != null
                            && child.getTag().equals(HeaderViewGridAdapter.HEADER_TAG)) {
        				setHeight(child, newHeight);
        			}
        		}
        	}
        }
    }

    public RefreshableGridView(Context context) {
        super(context);
        initialize();
    }

    public RefreshableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public RefreshableGridView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initialize();
    }

    @SuppressLint("NewApi")
	protected void initialize() {
        // GridView's constructor can call setNumColumns before this runs, which is why that
        // override checks this field for null.
        mPullToRefreshHelper = new GridViewHeaderControls();
        mPullToRefreshHelper.setNumberColumns(getNumColumns());

        addHeaderView(mPullToRefreshHelper.getPullableHeaderViewHolder().getHeaderContainer());
    }

    /**
     * 锁住ListView的HeaderView，阻止刷新栏的滑动，但同时
     * 阻止了对Header自定义视图刷行的监听。
     */
    public void removeRefreshHeaderView() {
        // The container is first removed from its parent view group, then dropped from the grid's
        // header list.
        View header = mPullToRefreshHelper.getPullableHeaderViewHolder().getHeaderContainer();
        ViewGroup vg = (ViewGroup) header.getParent();
        vg.removeView(header);
        removeHeaderView(header);
    }

    /**
     * 重新设置ListView的HeaderView，用于解除前面removeRefreshHeaderView()对刷新头视图的锁定。
     * <p>必须在锁定或解锁刷新头视图时规范调用，否则会出现异常崩溃。
     */
    public void reAttachRefreshHeaderView() {
        // Once headers exist, the adapter is wrapped in HeaderViewGridAdapter; the inner adapter
        // is kept so it can be set again.
        ListAdapter adapter = ((HeaderViewGridAdapter)getAdapter()).getAdapter();
        // Clearing the adapter first means the header is added while no adapter is set; setting
        // the inner adapter again rewraps it with that header included.
        setAdapter(null);
        View header = mPullToRefreshHelper.getPullableHeaderViewHolder().getHeaderContainer();
        addHeaderView(header);
        setAdapter(adapter);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);

        if(mPullToRefreshHelper != null) {
            mPullToRefreshHelper.setNumberColumns(numColumns);
        }
    }

    /**
     * Returns the RefreshableHeaderViewHolder of this RefreshableGridView.
     *
     * @return RefreshableHeaderViewHolder
     */
    public RefreshableHeaderViewHolder getRefreshableHeaderViewHolder() {
        return mPullToRefreshHelper.getRefreshableHeaderViewHolder();
    }

    /**
     * Sets the listener who handles the "onRefresh" listener.<br>
     * <p/>
     * The PullToRefresh header will be displayed and start refreshing state
     * when the "onRefresh" method in listener was called.
     *
     * @param listener The listener who handles the "onRefresh" event.
     */
    public void setOnRefreshListener(RefreshableHeaderControls.OnRefreshListener listener) {
        mPullToRefreshHelper.setOnRefreshListener(listener);
    }
    /**
     * Complete refreshing, and hide the refreshable header on the top by
     * assigning the animationHideHeader parameter to true, If not, just set the
     * animationHideHeader parameter to false.
     *
     * @param animationHideHeader
     */
    public void completeRefreshing(boolean animationHideHeader) {
        mPullToRefreshHelper.completeRefreshing(animationHideHeader);
    }

    public void startDisplayRefreshHeaderAndKeepShowing() {
        mPullToRefreshHelper.startDisplayAndKeepShowing();
    }

    public RefreshableHeaderControls getRefreshableControls() {
        return mPullToRefreshHelper;
    }

    public void setRefreshableControls(GridViewHeaderControls controls) {
        // The old controls' header is removed before the field changes, because afterwards it can
        // no longer be reached.
        removeHeaderView(mPullToRefreshHelper.getRefreshableHeaderViewHolder().getHeaderContainer());

        mPullToRefreshHelper = controls;

        addHeaderView(controls.getRefreshableHeaderViewHolder().getHeaderContainer());
    }

    /**
     * In order to intercept touch events, we override this method
     *
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper's result is ignored, so interception is decided only by the grid itself.
        mPullToRefreshHelper.onInterceptTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper sees the event first, but the returned value comes only from the grid's own
        // handling.
        mPullToRefreshHelper.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void setEnablePullToRefresh(boolean enable) {
        mPullToRefreshHelper.setEnable(enable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the helper or the superclass dispatch throws, the exception is logged and the event
        // is reported as not handled.
        boolean result = false;
        try {
            mPullToRefreshHelper.dispatchTouchEvent(ev);
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return result;
    }

	
}
