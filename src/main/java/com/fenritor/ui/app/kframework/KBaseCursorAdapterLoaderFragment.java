package com.fenritor.ui.app.kframework;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoaderEx;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.AbsListView;

import com.fenritor.util.Log;

/**
 * Fragment ho tro presentation data cua cursor to listview of gridview
 */
public abstract class KBaseCursorAdapterLoaderFragment<E, T extends AbsListView, K extends CursorAdapter> extends KBaseAbsListViewFragment<E, T, K>
		implements CursorLoaderEx.ILoadCursorCallback {

	/**
	 * Set just before the restart and cleared on the first finished load, so only that load
	 * scrolls the list to the top.
	 */
	private boolean mRequestScrollToTopAfterRestartLoader = false;
	public static final int LOADER_ID_CURSOR = 2456;

	@Override
	protected void onBodyViewCreated(Bundle savedInstanceState, View bodyView) {
		super.onBodyViewCreated(savedInstanceState, bodyView);
		showInnerProgressBar(true);
		// Shows the progress bar before the first load; onLoadCursorFinish hides it.
		getLoaderManager().initLoader(LOADER_ID_CURSOR, null, mCursorLoaderCallback);
	}

	public void restartLoader(Bundle data) {
		restartLoader(data, false);
	}

	public void restartLoader(final Bundle data, final boolean requestScrollToTop) {
		if (getActivity() != null) {
			// Restarting the loader is posted to the UI thread so this method can be called from
			// any thread; nothing happens once the fragment has no activity.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.d(TAG, "restartLoader data: " + data + ", requestScrollToTop: " + requestScrollToTop);

					// request sroll to top after loading data finish.
					mRequestScrollToTopAfterRestartLoader = requestScrollToTop;
					getLoaderManager().restartLoader(LOADER_ID_CURSOR, data, mCursorLoaderCallback);
				}

			});
		}
	}

	private LoaderManager.LoaderCallbacks<Cursor> mCursorLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			Log.d(TAG, "onLoaderReset");
			if (mAdapter != null) {
				// Swapping in null detaches the old cursor without closing it, since the loader
				// owns and closes its cursor on reset.
				mAdapter.swapCursor(null);
			}
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			Log.d(TAG, "onLoadCursorFinished cursor: " + cursor);
			onLoadCursorFinish(loader, cursor);
		}

		@Override
		public Loader<Cursor> onCreateLoader(int loaderId, Bundle data) {
			Log.d(TAG, "onCreateCursorLoader");
			return onCreateCursorLoader(loaderId, data);
		}
	};

	/**
	 * User thuong set lai condition trong data de kiem soat noi dung load
	 */
	protected CursorLoaderEx onCreateCursorLoader(int loaderId, Bundle data) {
		return new CursorLoaderEx(getActivity(), data, this);
	}

	protected void onLoadCursorFinish(Loader<Cursor> loader, final Cursor cursor) {
		Log.d(TAG, "onLoadCursorFinish, requestScrollToTop: " + mRequestScrollToTopAfterRestartLoader);
		showInnerProgressBar(false);

		if (mAdapter == null) {
			// The adapter may not exist yet when the first cursor arrives, so it is made here
			// before the swap.
			mAdapter = onCreateAdapter();
		}

		if (mAdapter != null) {
			// swapCursor leaves the previous cursor open, since the loader owns it.
			mAdapter.swapCursor(cursor);

			if (mRequestScrollToTopAfterRestartLoader) {
				mRequestScrollToTopAfterRestartLoader = false;
				scrollToTop(false);
			}
		}
	}

	/**
	 * @return Cho phep khong tao cursor ma chi dung cursor rieng tu tung method 1 <br>
	 *         Van phai khoi tao 1 loader lan dau tien roi restart loader nay de lay cursor
	 */
	public Cursor getCursor() {
		return mAdapter == null ? null : mAdapter.getCursor();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
			// changeCursor, unlike swapCursor, also closes the current cursor.
			mAdapter.changeCursor(null);
		}
	}

}
