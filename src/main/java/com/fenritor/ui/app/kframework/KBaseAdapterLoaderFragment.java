package com.fenritor.ui.app.kframework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.fenritor.android.task.BaseAsyncTask;
import com.fenritor.image.lazy_loading.ImageWorker;
import com.fenritor.ui.views.adapter.BaseImageWorkerViewHolder;
import com.fenritor.util.Log;
import com.fenritor.views.adapter.BaseItemViewHolder;
import com.fenritor.views.adapter.BaseViewHolderAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Enable user set a complete ImageWoker to support list item load image<br>
 * User have to call {@link #setImageWorkerForAdapter(ImageWorker)} before {@link #onLoadListDataFinish(List<E>)}
 * 
 * @see BaseAbsListViewFragment, KBaseAbsListViewFragment
 */
abstract public class KBaseAdapterLoaderFragment<E, T extends AbsListView> extends KBaseAbsListViewFragment<E, T, BaseViewHolderAdapter<E>> implements
		AbsListView.OnScrollListener {
	/**
	 * Only used when an item view holder is a BaseImageWorkerViewHolder; while null, item images
	 * are not loaded.
	 */
	private ImageWorker mImageWorker;

	private boolean mHasUseAutoLoadListData = false;
	private boolean mIsLoadingMore = false;
	// current scroll status
	protected int mCurrentScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * When true, each incoming list is reversed in place before it is shown, both for the
	 * auto-load result and for updateListData.
	 */
	private boolean mHasReverseList = false;

	private boolean mHasUsedLoadingMore = false;

	// -----
	protected static final int TASK_LOAD_LIST_DATA = 258;
	/**
	 * Not final: onCreate appends the subclass name to it, so each created instance lengthens the
	 * shared static value.
	 */
	public static String TAG = "BaseAdapterLoaderFragment";

	/**
	 * Save last the shown list data.
	 * */
	protected KLoadingMoreArrayListCallback<E> mBaseResultList;
	/**
	 * Save the list data waiting to be updating.
	 * */
	protected KLoadingMoreArrayListCallback<E> mWaitingUpdateResultList;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = TAG + "->" + getClass().getSimpleName();

		if (savedInstanceState != null) {
			// Defaults to true when restoring, so a saved state without the key still auto-loads
			// the list once the main view is created.
			mHasUseAutoLoadListData = savedInstanceState.getBoolean("key_has_use_auto_load_listdata", true);
		}
	}

	public void setHasReverseList(boolean has) {
		mHasReverseList = has;
	}

	public void setImageWorkerForAdapter(ImageWorker imgWorker) {
		mImageWorker = imgWorker;
	}

	public ImageWorker getImageWorkerOfAdapter() {
		return mImageWorker;
	}

	public void setHasUseAutoLoadListData(boolean hasUse) {
		mHasUseAutoLoadListData = hasUse;
	}

	public void setHasUseLoadingMore(boolean hasUse) {
		mHasUsedLoadingMore = hasUse;
	}

	public boolean hasUsedLoadingMore() {
		return mHasUsedLoadingMore;
	}

	/**
	 * Return null if do not want to use auto load list data<br>
	 * Useful when you want to use Content Provider to load listdata
	 */
	protected List<E> onLoadListData(BaseAsyncTask task) {
		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("key_has_use_auto_load_listdata", mHasUseAutoLoadListData);
	}

	protected void onLoadListDataFinish(List<E> listData) {
		return;
	}

	/**
	 * @see {@link BaseAdapterFragment#getItemData()}
	 */
	@Override
	public E getItemData(int position) {
		return mAdapter != null ? mAdapter.getItem(position) : null;
	}

	@Override
	protected E getItemData(View itemView, int position) {
		return getItemData(position);
	}

	public List<E> getListData() {
		return mAdapter != null ? mAdapter.getListData() : null;
	}

	public void updateListData(final KLoadingMoreArrayListCallback<E> list) {
		// While the user scrolls, only the newest pending list is kept; an earlier one not yet
		// applied is dropped. onScrollStateChanged replays it after the list goes idle.
		if (mCurrentScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
			Log.w(TAG, "request service finish, but user is scrolling, we waiting until idle to update data");
			mWaitingUpdateResultList = list;
		} else {
			Log.d(TAG, "Request service finish. result=" + list);
			if (list != null) {
				if (mHasReverseList) {
					Log.w(TAG, "Start reserve the list");
					// Reverses the caller's list itself, so the caller sees its own list
					// reordered.
					Collections.reverse(list);
				}
				// Appends only when a non-empty list with a loading-more marker is already shown;
				// otherwise the new list replaces it.
				if (mBaseResultList != null && !mBaseResultList.isEmpty() && mBaseResultList.hasLoadingMore()) {
					// append data to current list
					mBaseResultList.joinList(list);
				} else {
					mBaseResultList = list;
					setListData(mBaseResultList);
				}
			} else {
				// A null list clears the shown data and drops the current result, so the next
				// update replaces rather than appends.
				mBaseResultList = list;
				setListData(mBaseResultList);
			}
			// Called with the merged list after an append, not with the page that just arrived.
			backupData(mBaseResultList);

			// report finish loading more for every cases.
			reportFinishLoadingMore();
		}
	}

	@Override
	protected BaseViewHolderAdapter<E> onCreateAdapter() {
		return new BaseViewHolderAdapterLoaderImp(getActivity(), new ArrayList<E>());
	}

	/**
	 * @see BaseAbsListViewFragment#onBodyViewCreated(Bundle, View)
	 */
	@Override
	protected void onMainViewCreated(Bundle savedInstanceState, View mainView) {
		super.onMainViewCreated(savedInstanceState, mainView);
		if (mHasUseAutoLoadListData) {
			postLoadListDataTask();
		}
	}

	/**
	 * Called from {@link #onMainViewCreated(Bundle, View)} when auto load list data is enabled
	 */
	protected void postLoadListDataTask() {
		postDoInBackgroundTask(TASK_LOAD_LIST_DATA, null);
	}

	@Override
	public void onPreDoInBackgroundTask(BaseAsyncTask task, int taskType, Object inputParameter) {
		switch (taskType) {
			case TASK_LOAD_LIST_DATA:
				showInnerProgressBar(true);
				break;
			default:
				super.onPreDoInBackgroundTask(task, taskType, inputParameter);
				break;
		}
	}

	@Override
	public Object onDoInBackgroundTask(BaseAsyncTask task, int taskId, Object inputParameter) {
		Object result;
		switch (taskId) {
			case TASK_LOAD_LIST_DATA:
				Log.d(TAG, "start request load list data from extended fragments");
				result = onLoadListData(task);
				break;
			default:
				result = super.onDoInBackgroundTask(task, taskId, inputParameter);
				break;
		}
		return result;
	}

	@Override
	public void onBackgroundTaskResult(BaseAsyncTask task, int taskType, Object inputParameter, Object result) {
		switch (taskType) {
			case TASK_LOAD_LIST_DATA:
				showInnerProgressBar(false);
				try {
					// The cast is unchecked and does not throw for a list of the wrong element
					// type; only a non-List result reaches the catch.
					List<E> objects = (List<E>) result;
					Log.d(TAG, "request load list data finish, result size=" + (objects != null ? objects.size() : 0));
					if (objects != null && mHasReverseList) {
						Log.w(TAG, "Start reserve the list");
						Collections.reverse(objects);
					}
					// Replaces the adapter data and does not touch mBaseResultList, so later
					// loading-more appends do not build on this list.
					setListData(objects);
					onLoadListDataFinish(objects);
				} catch (ClassCastException e) {
					Log.printStackTrace(e);
				}

				break;
			default:
				super.onBackgroundTaskResult(task, taskType, inputParameter, result);
				break;
		}
	}

	protected void onReuseItemViewHolder(E itemData, int position, BaseItemViewHolder<E> reuseItemViewHolder,
			BaseViewHolderAdapter<E> adapter) {
		super.onReuseItemViewHolder(position, reuseItemViewHolder, adapter);
	}

	/**
	 * do nothing, override this method to set more info to item view
	 */
	@Override
	protected void onStartUpdateItemView(E itemData, int position, BaseItemViewHolder<E> itemViewHolder,
			BaseViewHolderAdapter<E> adapter) {
		super.onStartUpdateItemView(itemData, position, itemViewHolder, adapter);
	}

	/**
	 * User có thể sử dụng method này để cập nhật, head, footer view của listview, là được gọi cuối cùng khi load item view order là<br>
	 * - {@link #onReuseItemViewHolder(Object, int, BaseItemViewHolder, BaseViewHolderAdapter)}<br>
	 * - {@link #onStartUpdateItemView(Object, int, BaseItemViewHolder, BaseViewHolderAdapter)}<br>
	 * - {@link #onFinishUpdateItemView(Object, int, BaseItemViewHolder, BaseViewHolderAdapter)}
	 */
	@Override
	protected void onFinishUpdateItemView(E itemData, int position, BaseItemViewHolder<E> itemViewHolder,
			BaseViewHolderAdapter<E> adapter) {
		super.onFinishUpdateItemView(itemData, position, itemViewHolder, adapter);
	}

	public void setListData(List<E> data) {
		if (mAdapter == null) {
			// The adapter is created lazily here, so data can come in before the view set up an
			// adapter; onAdapterCreated runs only on this first creation.
			mAdapter = onCreateAdapter();
			mAdapter.set(data);
			onAdapterCreated(mAdapter);
		} else {
			mAdapter.set(data);
		}
	}

	public void setListData(E[] data) {
		if (mAdapter == null) {
			mAdapter = onCreateAdapter();
			mAdapter.set(data);
			onAdapterCreated(mAdapter);
		} else {
			mAdapter.set(data);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		/*
		 * check to know if we need to show loading more data, using follow
		 * conditions
		 */
		if (mBaseResultList != null && mBaseResultList.hasLoadingMore()) {
			// When every item fits on screen, scrolling cannot reach a further end, so the
			// loading-more footer is hidden instead of loading.
			if (visibleItemCount == totalItemCount) {
				/* Remove Loading More notification */
				onShowLoadingMoreLayout(false);
			} else {
				/*
				 * Check case when no loading and it still has element need to
				 * load
				 */
				boolean endOfList = (firstVisibleItem + visibleItemCount >= totalItemCount);
				// Requiring a non-idle scroll state means only a user scroll triggers loading
				// more, not a layout pass; mIsLoadingMore stops repeat calls until
				// reportFinishLoadingMore resets it.
				if (!mIsLoadingMore && endOfList && mCurrentScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
					// show loading more layout
					onShowLoadingMoreLayout(true);

					// mark status is loading and notify to load this data
					mIsLoadingMore = true;
					onLoadMore();
				}
			}
		}
	}

	/**
	 * updateListData calls this for every result, including null, so the loading flag and footer
	 * never stay stuck.
	 */
	protected void reportFinishLoadingMore() {
		mIsLoadingMore = false;
		onShowLoadingMoreLayout(false);
		mWaitingUpdateResultList = null;
	}

	protected void onLoadMore() {
		return;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mCurrentScrollState = scrollState;
		// Each state change cancels a pending replay, so the update only runs after 500 ms of
		// continuous idle.
		mHandler.removeCallbacks(mWaitingUserIdleRunnable);
		if (mCurrentScrollState == OnScrollListener.SCROLL_STATE_IDLE && mWaitingUpdateResultList != null) {
			mHandler.postDelayed(mWaitingUserIdleRunnable, 500);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mImageWorker = null;
		mWaitingUpdateResultList = null;
	}

	private Runnable mWaitingUserIdleRunnable = new Runnable() {

		@Override
		public void run() {
			Log.w(TAG, "User has idled scrolling listview, we update Listdata now");
			// Checked again because reportFinishLoadingMore or onDestroy may have cleared the
			// pending list during the delay.
			if (mWaitingUpdateResultList != null) {
				updateListData(mWaitingUpdateResultList);
			}
		}
	};

	protected void onShowLoadingMoreLayout(boolean show) {
		return;
	}

	/**
	 * Delegate to {@link #onFinishUpdateItemView(Object, int, BaseItemViewHolder, BaseViewHolderAdapter)}<br>
	 * Help user easier get more image on pre http load data
	 */
	public class BaseViewHolderAdapterLoaderImp extends BaseViewHolderAdapter<E> {

		public BaseViewHolderAdapterLoaderImp(Context context, List<E> objects) {
			super(context, objects);
		}

		public BaseViewHolderAdapterLoaderImp(Context context, E[] objects) {
			super(context, objects);
		}

		@Override
		protected void onFinishUpdateItemView(E itemData, int position, BaseItemViewHolder<E> itemViewHolder, BaseViewHolderAdapter<E> adapter) {
			// Image loading happens before the fragment hook, so overrides of
			// onFinishUpdateItemView already see the load started.
			if (itemViewHolder instanceof BaseImageWorkerViewHolder && mImageWorker != null) {
				((BaseImageWorkerViewHolder<E>) itemViewHolder).loadImage(mImageWorker, itemData, position);
			}

			KBaseAdapterLoaderFragment.this.onFinishUpdateItemView(itemData, position, itemViewHolder, adapter);
		}

		@Override
		protected BaseItemViewHolder<E> onCreateItemViewHolder(E itemData, int position, BaseViewHolderAdapter<E> adapter) {
			return KBaseAdapterLoaderFragment.this.onCreateItemViewHolder(itemData, position, adapter);
		}

		@Override
		protected void onReuseItemViewHolder(E itemData, int position, BaseItemViewHolder<E> reuseItemViewHolder,
				BaseViewHolderAdapter<E> adapter) {
			KBaseAdapterLoaderFragment.this.onReuseItemViewHolder(itemData, position, reuseItemViewHolder, adapter);
		}

		@Override
		protected void onStartUpdateItemView(E itemData, int position, BaseItemViewHolder<E> itemViewHolder, BaseViewHolderAdapter<E> adapter) {
			super.onStartUpdateItemView(itemData, position, itemViewHolder, adapter);
		}

	}

	/** Hook to keep the merged list after each update; does nothing unless overridden. */
	protected void backupData(KLoadingMoreArrayListCallback<E> data) {
	}

	protected abstract BaseItemViewHolder<E> onCreateItemViewHolder(E itemData, int position, BaseViewHolderAdapter<E> adapter);

	@Override
	protected abstract void onAdapterCreated(BaseViewHolderAdapter<E> adapter);

}
