/*
 * Binds cursor rows to list item views through view holders, for a loader-driven list fragment.
 * CursorItemAdapter is created with no cursor. It routes each holder callback back to the
 * fragment, so a subclass supplies onCreateItemViewHolder and the optional hooks instead of
 * writing its own adapter. The notify methods refresh the whole list, one position or one item
 * view, and can post that call to the activity's UI thread. Item data comes from the adapter and,
 * when that gives null, is rebuilt from the cursor through the item view's holder.
 */
package com.fenritor.ui.app.kframework;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;

import com.fenritor.views.adapter.BaseCursorItemViewHolder;
import com.fenritor.views.adapter.BaseViewHolderCursorAdapter;

public abstract class KSimpleCursorAdapterLoaderFragment<T,A extends AbsListView> extends KBaseCursorAdapterLoaderFragment<T,A,BaseViewHolderCursorAdapter<T>> {
	/**
	 * Inner and not static, so each callback reaches the hooks of the fragment that created it; it
	 * keeps no state of its own.
	 */
	public class CursorItemAdapter extends BaseViewHolderCursorAdapter<T>{

		public CursorItemAdapter(Context context, Cursor c) {
			super(context, c);
		}

		@Override
		protected BaseCursorItemViewHolder<T> onCreateItemViewHolder(int position, BaseViewHolderCursorAdapter<T> adapter) {
			return KSimpleCursorAdapterLoaderFragment.this.onCreateItemViewHolder(position,adapter);
		}

		@Override
		protected void onReuseItemViewHolder(int position, BaseCursorItemViewHolder<T> reuseItemViewHolder, BaseViewHolderCursorAdapter<T> adapter) {
			KSimpleCursorAdapterLoaderFragment.this.onReuseItemViewHolder(position, reuseItemViewHolder, adapter);
		}

		@Override
		protected void onStartUpdateItemView(T itemData, int position, BaseCursorItemViewHolder<T> itemViewHolder, BaseViewHolderCursorAdapter<T> adapter) {
			KSimpleCursorAdapterLoaderFragment.this.onStartUpdateItemView(itemData, position, itemViewHolder, adapter);
		}

		@Override
		protected void onFinishUpdateItemView(T itemData,int position, BaseCursorItemViewHolder<T> itemViewHolder, BaseViewHolderCursorAdapter<T> adapter) {
			KSimpleCursorAdapterLoaderFragment.this.onFinishUpdateItemView(itemData, position, itemViewHolder, adapter);
		}
		
	}
	/**
	 * The one hook a concrete fragment must implement; the adapter calls it whenever a new holder
	 * is needed for a position.
	 */
	protected abstract BaseCursorItemViewHolder<T> onCreateItemViewHolder(int position, BaseViewHolderCursorAdapter<T> adapter);
	/**
	 * These three hooks only pass through to the base fragment; override them here to change
	 * holder reuse and the start and end of each item update.
	 */
	protected void onReuseItemViewHolder(int position, BaseCursorItemViewHolder<T> reuseItemViewHolder, BaseViewHolderCursorAdapter<T> adapter) {
		super.onReuseItemViewHolder(position, reuseItemViewHolder, adapter);
	}
	protected void onStartUpdateItemView(T itemData, int position, BaseCursorItemViewHolder<T> itemViewHolder, BaseViewHolderCursorAdapter<T> adapter){
		super.onStartUpdateItemView(itemData, position, itemViewHolder, adapter);
	}
	protected void onFinishUpdateItemView(T itemData,int position, BaseCursorItemViewHolder<T> itemViewHolder,BaseViewHolderCursorAdapter<T> adapter){
		super.onFinishUpdateItemView(itemData, position, itemViewHolder, adapter);
	}
	@Override
	public T getItemData(int position) {
		// Null until onCreateAdapter has supplied an adapter, and whenever the adapter has no data
		// for the position.
		return (mAdapter != null) ? mAdapter.getItemData(position) : null;
	}
	
	/**
	 * The fallback runs only when the cached lookup gives null, the view's tag is a
	 * BaseCursorItemViewHolder and the adapter's item at the position is a Cursor; then the holder
	 * turns that cursor into item data, and every other case returns null.
	 */
	@Override
	protected T getItemData(View itemView, int position) {
		T itemData = getItemData(position);
		if (itemData == null) {
			if (mAdapter == null||itemView == null) {
				itemData = null;
			}else {
				if (!BaseCursorItemViewHolder.class.isInstance(itemView.getTag())) {
					itemData = null;
				}else {
					Class<Cursor> c = Cursor.class;
					Cursor cursorTmp = null;
					Object obj = mAdapter.getItem(position);
					if (c.isInstance(obj)) {
						cursorTmp =(Cursor) obj;
						itemData = ((BaseCursorItemViewHolder<T>) itemView.getTag()).bindCursorToItemData(cursorTmp, position, mAdapter);
					}else {
						itemData = null;
					}
				}
			}
		}
		return itemData;
	}
	/**
	 * With requestRunInUiThread set, the refresh is posted to the activity and is skipped when the
	 * fragment has no activity.
	 */
	public boolean notifyDataSetChanged(final boolean reBindItemDataAndClearCache, boolean requestRunInUiThread) {
		boolean flag = false;
		if (mAdapter != null) {
			if (requestRunInUiThread) {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mAdapter.notifyDataSetChanged(reBindItemDataAndClearCache);
						}
					});
				}
			}else {
				mAdapter.notifyDataSetChanged(reBindItemDataAndClearCache);
			}
		}
		return flag;
	}
	/**
	 * Refreshes a row only while it is on screen: with first visible 3 and last visible 9,
	 * position 9 is refreshed and true returned, while position 10 is left alone and false
	 * returned. True reports that the row was visible, not that a posted refresh ran.
	 */
	public boolean notifyDataSetChanged(final int position,final boolean reBindItemDataAndClearCache,boolean requestRunInUiThread){
		boolean flag = false;
		if (mAdapterView != null && mAdapter != null) {
			int firstPosition = mAdapterView.getFirstVisiblePosition(),
					lastPosition = mAdapterView.getLastVisiblePosition();
			if (position >= firstPosition && position <= lastPosition) {
				flag = true;
				if (requestRunInUiThread) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mAdapter.notifyDataSetChanged(position, reBindItemDataAndClearCache);
							}
						});
					}
				}else {
					mAdapter.notifyDataSetChanged(position, reBindItemDataAndClearCache);
				}
			}
		}
		return flag;
	}


	/**
	 * 刷新指定 item view
	 * @param itemView
	 * @param position
	 * @param reBindItemData
	 * @param requestRunInUiThread
	 * @return itemView 已绑定 ViewHolder 时返回 true
	 */
	public boolean notifyItemViewChanged(final View itemView,final int position ,final boolean reBindItemData,boolean requestRunInUiThread) {
		boolean ret = false;
		if(mAdapter==null || itemView==null){
			ret = false;
		}else if(!BaseCursorItemViewHolder.class.isInstance(itemView.getTag())){
			ret = false;
		}else{
			ret = true;
			// Unlike the two notifyDataSetChanged overloads, a missing activity here falls back to
			// calling the adapter on the current thread.
			if(!requestRunInUiThread || getActivity()==null){
				mAdapter.notifyDataSetChanged((BaseCursorItemViewHolder<T>)itemView.getTag(), position, reBindItemData);
			}else{
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The tag is read again when the runnable runs, so a view recycled in
						// between is refreshed through its newer holder.
						mAdapter.notifyDataSetChanged((BaseCursorItemViewHolder<T>)itemView.getTag(), position, reBindItemData);
					}
				});
			}
		}
		return ret;
	}
	@Override
	protected  BaseViewHolderCursorAdapter<T> onCreateAdapter() {
		// Starts with a null cursor, so the adapter has no rows until a cursor is supplied to it.
		return new CursorItemAdapter(getActivity(), null);
	}


}
