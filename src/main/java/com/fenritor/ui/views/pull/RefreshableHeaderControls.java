package com.fenritor.ui.views.pull;

import android.widget.AbsListView;

/**
 * 带刷新状态的下拉头控制器。
 */
public class RefreshableHeaderControls extends
        BasePullableHeaderControls {
    /**
     * Assigned in onCreatePullHeaderViewHolder. An explicit "= null" initializer here would run
     * afterwards and wipe that value.
     */
    private RefreshableHeaderViewHolder mRefreshHeaderHolder;

    /**
     * Construction method, need an AbsListView.
     *
     * @param absListView : AbsListView，the ListView or DropDownListView
     */
    public RefreshableHeaderControls(AbsListView absListView) {
        super(absListView);
    }

    @Override
    protected PullableHeaderViewHolder onCreatePullHeaderViewHolder() {
        // The holder is created here, from the base class constructor, so this runs before the
        // subclass field initializers. The holder field therefore has no initializer.
        mRefreshHeaderHolder = new RefreshableHeaderViewHolder(mAbsListView.getContext());

        return mRefreshHeaderHolder;
    }

    /**
     * Returns the RefreshableHeaderViewHolder of the this header viewholder.
     *
     * @return the RefreshableHeaderViewHolder of the mHeaderView
     */
    public RefreshableHeaderViewHolder getRefreshableHeaderViewHolder() {
        return mRefreshHeaderHolder;
    }

    /**
     * Complete refreshing, and hide the refreshable header on the top by
     * assigning the animationHideHeader parameter to true, If not, just set the
     * animationHideHeader parameter to false.
     *
     * @param animationHideHeader true : hide the header with animation; false : without
     *                            animation
     */
    public void completeRefreshing(boolean animationHideHeader) {
        // Hides the header first, then leaves the refreshing state, so a later pull shows the
        // arrow again and not the spinner.
        completeShowingHeader(animationHideHeader);
        mRefreshHeaderHolder.completeRefreshing();
    }

    @Override
    public void startDisplayAndKeepShowing() {
        super.startDisplayAndKeepShowing();
        mRefreshHeaderHolder.startRefreshing();
    }

    /**
     * Null means a release still shows the loading state, but nothing is notified.
     */
    private OnRefreshListener mListener = null;

    /**
     * Sets the listener who handles the "onRefresh" listener.<br>
     * <p/>
     * The PullToRefresh header will be displayed and start refreshing state
     * when the "onRefresh" method in listener was called.
     *
     * @param l The listener who handles the "onRefresh" event.
     */
    public void setOnRefreshListener(OnRefreshListener l) {
        mListener = l;
    }

    @Override
    protected void startReleaseAndKeepShowing() {
        super.startReleaseAndKeepShowing();

        // The loading state is shown before onRefresh is called, so a listener that finishes at
        // once can call completeRefreshing without the spinner coming back on.
        mRefreshHeaderHolder.startRefreshing();

        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    public void keepRefreshing(boolean refreshing) {
        mRefreshHeaderHolder.keepRefreshing(refreshing);
    }

    public static interface OnRefreshListener {
        /**
         * When the header is complete to pull down, this method will be invoked.
         *
         * @param headerControls
         */
        public abstract void onRefresh(RefreshableHeaderControls headerControls);
    }
}
