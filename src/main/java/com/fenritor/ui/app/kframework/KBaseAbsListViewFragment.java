/*
 * Abstract fragment that drives an AbsListView of type A with an adapter of type K. A subclass
 * must pass its view to onAdapterViewCreated before onBodyViewCreated runs. onBodyViewCreated then
 * attaches the click and scroll listeners, creates the adapter once through onCreateAdapter and
 * binds it. View-created and adapter-created events fan out to the init callback, the customizer
 * and every registered list lifecycle callback. Refresh helpers find on-screen rows whose tag is a
 * BaseItemViewHolder and call updateData on them. Optional fast scrolling shows the scroller while
 * moving and hides it through a Handler after the list goes idle.
 */
package com.fenritor.ui.app.kframework;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenritor.fragment.IFragmentLifecyleCallback;
import com.fenritor.ui.app.kbase.KBaseScreenFragment;
import com.fenritor.views.adapter.BaseItemViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * generic class for UI which supported by AbsListView. like Expandable ListView, GridView, ListVIew
 * 
 * 
 * @param <T> : type of item data
 * @param <A> : type of AbsListView widget
 * @param <K> adapter type
 */
@SuppressWarnings("rawtypes")
public abstract class KBaseAbsListViewFragment<T, A extends AbsListView, K extends BaseAdapter>
		extends KBaseScreenFragment {

	/**
	 * Sent as the message code for the delayed hide, and it is the only code handleMessage acts
	 * on.
	 */
	private static final int GRIDVIEW_SCROLL_STATE_IDLE = 0x00000000;
	/**
	 * Mirrors the OnScrollListener constants so subclass hooks can compare scroll states against
	 * this class.
	 */
	public static final int SCROLL_STATE_IDLE = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	public static final int SCROLL_STATE_TOUCH_SCROLL = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
	public static final int SCROLL_STATE_FLING = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
	protected A mAdapterView;
	protected K mAdapter;
	/**
	 * Exists only while fast scroll is enabled on KITKAT or later, so every use checks for null.
	 */
	private Handler mFastScrollHandler;
	/**
	 * Gates the show and hide logic in the scroll listener, and setFastScrollEnabled sets it.
	 */
	private boolean mEnableFastScroll = false;
	private AbsListView.OnScrollListener mOnScrollListener;

	/**
	 * Created lazily on the first matching registration, then cleared and set to null in
	 * onDestroy.
	 */
	private ArrayList<IFragmentAbsListViewLifecycleCallback<A>> mLifeCallbacks;
	private IOnItemClickListener<T> mItemClickListener;
	
	@Override
	public void registerLifecycleCallback(IFragmentLifecyleCallback callback) {
		super.registerLifecycleCallback(callback);
		// Only callbacks that implement the list lifecycle interface are kept here. Registering
		// the same one twice adds it twice, so it then gets each event twice.
		if (callback != null && IFragmentAbsListViewLifecycleCallback.class.isInstance(callback)) {
			if (mLifeCallbacks == null) {
				mLifeCallbacks = new ArrayList();
			}
			mLifeCallbacks.add((IFragmentAbsListViewLifecycleCallback<A>) callback);
		}
	}
	
	@Override
	public void unRegisterLifecycleCallback(IFragmentLifecyleCallback callback) {
		super.unRegisterLifecycleCallback(callback);
		if (callback != null && IFragmentAbsListViewLifecycleCallback.class.isInstance(callback) && mLifeCallbacks != null) {
			// ArrayList.remove drops only the first occurrence, so a callback registered twice
			// stays once.
			mLifeCallbacks.remove(callback);
		}
	}
	
	@Override
	protected void onBodyViewCreated(Bundle savedInstanceState, View bodyView) {
		super.onBodyViewCreated(savedInstanceState, bodyView);
		// The view must already be stored, because the listeners and the adapter binding below
		// dereference it.
		if (mAdapterView == null) {
			throw new IllegalArgumentException(
					"Please create notify Adapter View is created by method [onAdapterViewCreated]...");
		}
		// The order matters: setupAdapterToAdapterView binds mAdapter, so initAdapter must create
		// it first.
		setupClickListenerOnAdapterView(mAdapterView);
		setupScrollingListenerOnAdapterView(mAdapterView);
		initAdapter();
		setupAdapterToAdapterView();
	}

	public void setOnItemClickListener(IOnItemClickListener<T> listener) {
		mItemClickListener = listener;
	}
	
	/**
	 * Posting to the view defers the jump until the view's queued work has run; in smooth mode
	 * setSelection(0) runs before smoothScrollToPosition(0).
	 */
	public void scrollToTop(final boolean smothScroll) {
		mAdapterView.post(new Runnable() {

			@Override
			public void run() {
				if (!smothScroll) {
					mAdapterView.setSelection(0);
				} else {
					mAdapterView.setSelection(0);
					mAdapterView.smoothScrollToPosition(0);
				}
			}
		});
	}

	protected void setupScrollingListenerOnAdapterView(AbsListView adapterView) {
		adapterView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@SuppressLint("NewApi")
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Any non-idle state makes the scroller always visible and cancels a pending hide.
				// Going idle schedules the hide 1000 ms later. Example: after a fling stops, the
				// thumb hides one second later unless a new touch cancels the message first.
				if (mEnableFastScroll) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						if (scrollState == SCROLL_STATE_IDLE) {
							if (mFastScrollHandler != null) {
								mFastScrollHandler.sendEmptyMessageDelayed(GRIDVIEW_SCROLL_STATE_IDLE, 1000);
							}
						} else {
							mAdapterView.setFastScrollAlwaysVisible(true);
							mAdapterView.setFastScrollEnabled(true);
							if (mFastScrollHandler != null) {
								mFastScrollHandler.removeMessages(GRIDVIEW_SCROLL_STATE_IDLE);
							}
						}
					}
				}
				// The subclass hook runs before the external listener and receives the typed
				// mAdapterView rather than the raw argument.
				KBaseAbsListViewFragment.this.onScrollStateChanged(mAdapterView, scrollState);
				if(mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(absListView, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				KBaseAbsListViewFragment.this.onScroll(mAdapterView, firstVisibleItem, visibleItemCount,
						totalItemCount);
				if(mOnScrollListener != null) {
					mOnScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}

		});
	}

	public void setOnScrollListener(AbsListView.OnScrollListener callback) {
		mOnScrollListener = callback;
	}
	
	protected void setupClickListenerOnAdapterView(AbsListView adapterView) {
		adapterView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// ListView headers take the first adapter positions, so they are
						// subtracted to index the data. Example: with 2 headers, tapping row 3
						// gives position 1, and tapping a header gives a negative value that is
						// ignored.
						int headerCount = getHeaderViewCountOfAdapterView();
						if (headerCount > 0) {
							position -= headerCount;
						}
						if (position >= 0) {
							T clickedObject = getItemData(view, position);
							onClickItem(mAdapterView, view, clickedObject, position, id);
							
							if(mItemClickListener != null) {
								mItemClickListener.onItemClick(mAdapterView, view, position, clickedObject, id);
							}
							
							// All three receivers run in order: subclass hook, external listener,
							// then the customizer.
							if (IFragmentAbsListViewCustomizer.class.isInstance(mFragmentCustomizer)) {
								((IFragmentAbsListViewCustomizer) mFragmentCustomizer).onItemClick(mAdapterView, view, position, clickedObject, id);
							}
						}
					}
				});
		adapterView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						boolean result = false;
						int headerCount = getHeaderViewCountOfAdapterView();
						if (headerCount > 0) {
							position -= headerCount;
						}
						if (position >= 0) {
							T clickedObject = getItemData(view, position);
							// A customizer that returns true consumes the long click, and
							// onLongClickItem is then skipped. Header taps return false.
							if (IFragmentAbsListViewCustomizer.class.isInstance(mFragmentCustomizer)) {
								result = ((IFragmentAbsListViewCustomizer) mFragmentCustomizer).onItemLongClick(mAdapterView, view, position, clickedObject, id);
								if (result) {
									return result;
								}
							}
							result = onLongClickItem(mAdapterView, view, clickedObject, position, id);
						}
						return result;
					}
				});
	}

	@SuppressLint("NewApi")
	protected int getHeaderViewCountOfAdapterView() {
		int result = 0;
		// Only a ListView reports headers, and any other AbsListView counts as 0.
		if (mAdapterView != null && ListView.class.isInstance(mAdapterView)) {
			result = ((ListView) mAdapterView).getHeaderViewsCount();
		}
		return result;
	}
	
	/**
	 * Subclasses call this with their inflated view. It stores the view, then notifies the init
	 * callback, the customizer and the lifecycle callbacks in that order.
	 */
	protected void onAdapterViewCreated(Bundle savedInstanceState, A adapterView) {
		mAdapterView = adapterView;
		if (IFragmentAbsListViewInitCallback.class.isInstance(mInitFragmentCallback)) {
			((IFragmentAbsListViewInitCallback) mInitFragmentCallback).onAdapterViewCreated(this, savedInstanceState, adapterView);
		}
		if (IFragmentAbsListViewCustomizer.class.isInstance(mFragmentCustomizer)) {
			((IFragmentAbsListViewCustomizer) mFragmentCustomizer).onAdapterViewCreated(this, savedInstanceState, adapterView);
		}
		if (mLifeCallbacks != null) {
			for (IFragmentAbsListViewLifecycleCallback<A> callback : mLifeCallbacks) {
				callback.onAdapterViewCreated(this, savedInstanceState, adapterView);
			}
		}
	}
	
	/**
	 * Returns false when there is no adapter, or when the UI thread is requested but the fragment
	 * has no activity. A posted notify may run later than the return.
	 */
	public boolean notifyDataSetChanged(boolean requestRunInUiThread) {
		boolean result = false;
		if (mAdapter != null) {
			if(requestRunInUiThread) {
				if(getActivity() == null) {
					return result;
				}
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();	
					}
				});
			}else {
				mAdapter.notifyDataSetChanged();	
			}
			result = true;
		}
		return result;
	}
	
	public boolean notifyDataSetChanged(int position, boolean requestRunInUiThread) {
		boolean result = false;
		if(mAdapterView != null) {
			int firstPosition = mAdapterView.getFirstVisiblePosition();
			int lastPosition = mAdapterView.getLastVisiblePosition();
			// Only a position inside the visible range [first, last] triggers a full data-set
			// refresh. Example: first=10, last=20, position 15 refreshes, while 25 returns false.
			if(position >=firstPosition && position <= lastPosition) {
				notifyDataSetChanged(requestRunInUiThread);
				result = true;
			}
		}
		return result;
	}
	
	/** notify item data changed
	 * @param itemData
	 * @param requestRunInUiThread
	 * @return
	 */
	public boolean notifyItemDataChanged(T itemData, boolean requestRunInUiThread) {
		boolean result = false;
		if(mAdapterView != null && itemData != null) {
			// Only attached children, the visible rows, are scanned. The first holder whose data
			// equals itemData is rebound with the passed data and the holder's stored position.
			// Off-screen items return false.
			int count = mAdapterView.getChildCount();
			for(int i = 0; i < count; i++) {
				View child = mAdapterView.getChildAt(i);
				if(child == null) {
					continue;
				}
				if(BaseItemViewHolder.class.isInstance(child.getTag())) {	
					T data = (T) ((BaseItemViewHolder)child.getTag()).getItemData();
					int position = ((BaseItemViewHolder)child.getTag()).getItemPosition();
					if(data != null && data.equals(itemData)){
						result = notifyItemViewChanged(child, itemData, position, requestRunInUiThread);
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**notify itemdata which at position changed
	 * @param position
	 * @param requestRunInUiThread
	 * @return
	 */
	public View notifyItemDataChanged(int position, boolean requestRunInUiThread) {
		View result = null;
		if(mAdapterView != null) {
			// An off-screen position yields a null child, so the update returns false and the
			// method returns null.
			View child = findViewAtPosition(position);
			boolean notifyFlag = notifyItemViewChanged(child, position, requestRunInUiThread);
			if(notifyFlag) {
				result = child;
			}
		}
		return result;
	}
	
	public boolean notifyItemViewChanged(final View itemView, final int position, boolean requestRunInUiThread) {
		// The data comes from the subclass's getItemData(position) before the work is delegated.
		final T data = getItemData(position);
		return notifyItemViewChanged(itemView, data, position, requestRunInUiThread);
	}
	
	public boolean notifyItemViewChanged(final View itemView, final T data, final int position, boolean requestRunInUiThread) {
		boolean result = false;
		// Views whose tag is not a BaseItemViewHolder are not updated, and the method returns
		// false for them.
		if (itemView != null && BaseItemViewHolder.class.isInstance(itemView.getTag())) {
			if(requestRunInUiThread) {
				if(getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							((BaseItemViewHolder) itemView.getTag()).updateData(data, position, getAdapter());
						}
					});
				}
			}else {
				((BaseItemViewHolder) itemView.getTag()).updateData(data, position, getAdapter());
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * Requires mAdapterView to be set. Converts an adapter position to a child index, where child
	 * 0 is the first visible position. Example: first=10 and position 13 gives getChildAt(3).
	 */
	public View findViewAtPosition(int position) {
		View result = null;
		int firstPosition = mAdapterView.getFirstVisiblePosition();
		int lastPosition = mAdapterView.getLastVisiblePosition();
		if(position >= firstPosition && position <= lastPosition) {
			position = position - firstPosition;
			int total = mAdapterView.getChildCount();
			if(position >= 0 && position < total) {
				result = mAdapterView.getChildAt(position);	
			}
		}
		return  result;
	}
	
	protected void initAdapter() {
		// The adapter is created only once, and later calls keep it because nothing in this class
		// clears mAdapter.
		if (mAdapter == null) {
			mAdapter = onCreateAdapter();
			onAdapterCreated(mAdapter);
		}
	}
	
	public K getAdapter() {
		return mAdapter;
	}

	/**
	 * Binds before firing the adapter-created callbacks, which is the reverse of the order
	 * initAdapter and onBodyViewCreated use.
	 */
	public void setAdapter(K adapter) {
		mAdapter = adapter;
		setupAdapterToAdapterView();
		onAdapterCreated(mAdapter);
	}
	
	@SuppressWarnings("unchecked")
	protected void onAdapterCreated(K adapter) {
		if (IFragmentAbsListViewInitCallback.class.isInstance(mInitFragmentCallback)) {
			((IFragmentAbsListViewInitCallback) mInitFragmentCallback).onAdapterCreated(this, adapter);
		}
		if (IFragmentAbsListViewCustomizer.class.isInstance(mFragmentCustomizer)) {
			((IFragmentAbsListViewCustomizer) mFragmentCustomizer).onAdapterCreated(this, adapter);
		}
		if (mLifeCallbacks != null) {
			for (IFragmentAbsListViewLifecycleCallback<A> callback : mLifeCallbacks) {
				callback.onAdapterCreated(this, adapter);
			}
		}
	}
	
	/**
	 * A customizer that returns true takes over binding completely. Otherwise only a GridView or
	 * ListView gets the adapter here, and other AbsListView types stay unbound.
	 */
	protected void setupAdapterToAdapterView() {
		if (IFragmentAbsListViewCustomizer.class.isInstance(mFragmentCustomizer)) {
			boolean result = ((IFragmentAbsListViewCustomizer) mFragmentCustomizer).onSetupAdapterToAdapterView(
					mAdapterView, mAdapter);
			if (result) {
				return;
			}
		}
		if (mAdapterView != null) {
			if (GridView.class.isInstance(mAdapterView)) {
				GridView gridView = (GridView) mAdapterView;
				gridView.setAdapter(mAdapter);
			} else if (ListView.class.isInstance(mAdapterView)) {
				ListView listView = (ListView) mAdapterView;
				listView.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Refreshes the adapter on the calling thread once the whole fragment view exists.
		refreshAdapterViewAfterFragmentViewCreated();
	}
	
	protected void refreshAdapterViewAfterFragmentViewCreated() {
		notifyDataSetChanged(false);
	}
	
	protected void onClickItem(A absListView, View view, T selectedObject, int position, long id) {
		
	}

	protected boolean onLongClickItem(A absListView, View view, T selectedObject, int position, long id) {
		return false;
	}

	public A getAdapterView() {
		return mAdapterView;
	}

	/**Enable scroll to fast scrolling
	 * @param enabled
	 */
	@SuppressLint("HandlerLeak")
	public void setFastScrollEnabled(boolean enabled) {
		// Re-enabling drops the old handler together with its pending hide messages. Below KITKAT
		// no handler is created, so the scroller is never auto-hidden.
		if(mAdapterView == null) {
			throw new RuntimeException("You must call it after AdapterView is created");
		}
		
		mAdapterView.setFastScrollEnabled(enabled);
		mEnableFastScroll = enabled;
		if(mFastScrollHandler != null) {
			mFastScrollHandler.removeCallbacksAndMessages(null);
			mFastScrollHandler = null;
		}
		if(enabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Android's no-argument Handler binds to the calling thread's Looper, so this must
				// be called from a thread that has one.
				mFastScrollHandler = new Handler() {
					@SuppressLint("NewApi")
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == GRIDVIEW_SCROLL_STATE_IDLE) {
							// Runs 1000 ms after the scroll goes idle, and hides the scroller
							// until the next scroll shows it again.
							mAdapterView.setFastScrollEnabled(false);
							mAdapterView.setFastScrollAlwaysVisible(false);
						}
					}
				};
			}
		}
	}
	
	
	/**Set drawable for the fast scroll thumb, call it after the AdapterView is created
	 * @param drawableRes
	 */
	protected void setFastScrollDrawable(int drawableRes) {
		// Changes the thumb through reflection on private AbsListView fields. From KITKAT the
		// thumb is an ImageView; earlier it is a Drawable field that gets replaced. Any failure,
		// such as a missing field or a null scroller, is caught and printed, and the existing
		// thumb is kept.
		if(mAdapterView == null) {
			throw new RuntimeException("You must call it after AdapterView is created");
		}
		try {
			Field field = AbsListView.class.getDeclaredField("mFastScroller");
			field.setAccessible(true);
			Object target = field.get(mAdapterView);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				field = field.getType().getDeclaredField("mThumbImage");
				field.setAccessible(true);
				ImageView thumbDrawable = (ImageView) field.get(target);
				thumbDrawable.setImageResource(drawableRes);
			} else {
				field = field.getType().getDeclaredField("mThumbDrawable");
				field.setAccessible(true);
				Drawable thumbDrawable = getResources().getDrawable(drawableRes);
				field.set(target, thumbDrawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empty hook that is called on every scroll-state change before the external listener.
	 */
	protected void onScrollStateChanged(A absListView, int scrollState) {
		
	}

	/**
	 * Empty hook that is called on every scroll event before the external listener.
	 */
	protected void onScroll(A absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mOnScrollListener = null;
		if(mFastScrollHandler != null) {
			mFastScrollHandler.removeCallbacksAndMessages(null);
		}
		mFastScrollHandler = null;
		mItemClickListener = null;
		if(mLifeCallbacks != null) {
			mLifeCallbacks.clear();
			mLifeCallbacks = null;
		}
	}
	
	abstract protected K onCreateAdapter();
	
	/**
	 * Used by the refresh helpers, which pass an adapter position.
	 */
	public abstract T getItemData(int position);
	
	/**
	 * Used by the click listeners, which pass a position already reduced by the header count.
	 */
	abstract protected T getItemData(View view, int position);

	@SuppressWarnings("unchecked")
	void onReuseItemViewHolder(int position, BaseItemViewHolder<T> reuseItemViewHolder, K adapter) {
		if (IFragmentAbsListViewCustomizer.class.isInstance(mFragmentCustomizer)) {
			((IFragmentAbsListViewCustomizer) mFragmentCustomizer).onReuseItemViewHolder(position, reuseItemViewHolder, adapter);
		}
	}
	
	@SuppressWarnings("unchecked")
	void onStartUpdateItemView(T itemData, int position, BaseItemViewHolder<T> itemViewHolder, K adapter) {
		if (IFragmentAbsListViewCustomizer.class.isInstance(mFragmentCustomizer)) {
			((IFragmentAbsListViewCustomizer) mFragmentCustomizer).onStartUpdateItemView(itemData, position, itemViewHolder, adapter);
		}
	}
	
	@SuppressWarnings("unchecked")
	void onFinishUpdateItemView(T itemData, int position, BaseItemViewHolder<T> itemViewHolder, K adapter) {
		if (IFragmentAbsListViewCustomizer.class.isInstance(mFragmentCustomizer)) {
			((IFragmentAbsListViewCustomizer) mFragmentCustomizer).onFinishUpdateItemView(itemData, position, itemViewHolder, adapter);
		}
	}
}
