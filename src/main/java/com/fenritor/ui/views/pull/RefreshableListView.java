package com.fenritor.ui.views.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.fenritor.util.Log;
import com.fenritor.views.ListViewAntiLackContent;

public class RefreshableListView extends ListViewAntiLackContent {
	protected RefreshableHeaderControls mRefreshControls;

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize();
	}

	@SuppressLint("NewApi")
	protected void initialize() {
		// Created after the super constructor, so any touch overrides called earlier would see
		// null controls.
		mRefreshControls = new RefreshableHeaderControls(this);

		addHeaderView(mRefreshControls.getPullableHeaderViewHolder().getHeaderContainer());
	}
	
	/**
     * 锁住ListView的HeaderView，阻止刷新栏的滑动，但同时
     * 阻止了对Header自定义视图刷行的监听。
     */
    public void removeRefreshHeaderView() {
        View header = mRefreshControls.getPullableHeaderViewHolder().getHeaderContainer();
        // A list header's parent is the list itself, which refuses removeView, or none while it is
        // scrolled off; removeHeaderView takes it out of the list either way.
        ViewGroup vg = (ViewGroup) header.getParent();
        if (vg != null && vg != this)
            vg.removeView(header);
        removeHeaderView(header);
    }

    /**
     * 重新设置ListView的HeaderView，用于解除前面removeRefreshHeaderView()对刷新头视图的锁定。
     * <p>必须在锁定或解锁刷新头视图时规范调用，否则会出现异常崩溃。
     */
    public void reAttachRefreshHeaderView() {
        // A list with headers wraps its adapter in HeaderViewListAdapter; the inner one is kept.
        ListAdapter adapter = ((HeaderViewListAdapter)getAdapter()).getWrappedAdapter();
        // The adapter is cleared and set again so the header that was added again is wrapped in
        // with the data.
        setAdapter(null);
        View header = mRefreshControls.getPullableHeaderViewHolder().getHeaderContainer();
        addHeaderView(header);
        setAdapter(adapter);
    }

	/**
	 * Returns the RefreshableHeaderViewHolder of this RefreshableListView.
	 * 
	 * @return RefreshableHeaderViewHolder
	 */
	public RefreshableHeaderViewHolder getRefreshableHeaderViewHolder() {
		return mRefreshControls.getRefreshableHeaderViewHolder();
	}

	/**
	 * Sets the listener who handles the "onRefresh" listener.<br>
	 * 
	 * The PullToRefresh header will be displayed and start refreshing state
	 * when the "onRefresh" method in listener was called.
	 * 
	 * @param listener The listener who handles the "onRefresh" event.
	 */
	public void setOnRefreshListener(RefreshableHeaderControls.OnRefreshListener listener) {
		mRefreshControls.setOnRefreshListener(listener);
	}
	
	/**
	 * Complete refreshing, and hide the refreshable header on the top by
	 * assigning the animationHideHeader parameter to true, If not, just set the
	 * animationHideHeader parameter to false.
	 * 
	 * @param animationHideHeader
	 */
	public void completeRefreshing(boolean animationHideHeader) {
		mRefreshControls.completeRefreshing(animationHideHeader);
	}
	
	public void startDisplayRefreshHeaderAndKeepShowing() {
		mRefreshControls.startDisplayAndKeepShowing();
	}

	public RefreshableHeaderControls getRefreshableControls() {
		return mRefreshControls;
	}
	
	/**
	 * Accepts only grid controls. The new controls were built around their own list view, and
	 * their header container is added here.
	 */
	public void setRefreshableControls(RefreshableGridView.GridViewHeaderControls pullToRefreshHelper) {
		// The previous listener and enabled state are not copied to the new controls.
		removeHeaderView(mRefreshControls.getRefreshableHeaderViewHolder().getHeaderContainer());

		mRefreshControls = pullToRefreshHelper;

		addHeaderView(pullToRefreshHelper.getRefreshableHeaderViewHolder().getHeaderContainer());
	}
	
	/**
	 * In order to intercept touch events, we override this method
	 * 
	 * @param ev
	 * @return
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mRefreshControls.onInterceptTouchEvent(ev);

		return super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mRefreshControls.onTouchEvent(ev);

		return super.onTouchEvent(ev);
	}
	
	public void setEnablePullToRefresh(boolean enable) {
		mRefreshControls.setEnable(enable);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Exceptions are logged and false is returned, so a failing touch event is lost but does
		// not crash.
		boolean result = false;
		try {
			mRefreshControls.dispatchTouchEvent(ev);
			result = super.dispatchTouchEvent(ev);
		}catch (Exception e) {
			Log.printStackTrace(e);
		}
		
		return result;
	}
}
