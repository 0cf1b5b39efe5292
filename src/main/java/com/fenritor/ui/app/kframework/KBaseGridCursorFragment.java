/*
 * Hosts a cursor-backed GridView and sets its column count either directly or from an item width
 * plus spacing. The grid comes from onCreateGridView or, when that returns null, from the inflated
 * layout. Column requests made before the grid has a width are kept in the backup fields. A
 * one-shot global layout listener applies them on the first layout pass and then unregisters
 * itself. mNumberCol records the last count applied so getNumberCol can report it.
 */
package com.fenritor.ui.app.kframework;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.fenritor.R;
import com.fenritor.util.DeviceUtil;

public abstract class KBaseGridCursorFragment<T> extends KSimpleCursorAdapterLoaderFragment<T, GridView> {

	private GridView mGridView;

	private int mBackupImageWidth = 0;
	private int mBackupSpacing = 0;
	private int mBackupNumberCols = 0;
	private int mNumberCol = 0;

	protected int getLayoutResId() {
		return R.layout.comm_gridview;
	}

	/**
	 * Must call {@link #onAdapterViewCreated(Bundle, AbsListView)} to finish and continue create
	 */
	@Override
	protected View onCreateBodyView(LayoutInflater inflater, Bundle savedInstanceState) {
		mGridView = onCreateGridView(inflater, savedInstanceState);

		View rootView;
		// A null from onCreateGridView means the default layout is used and the grid is looked up
		// by id; otherwise the grid itself is the root view.
		if (mGridView == null) {
			rootView = inflater.inflate(getLayoutResId(), null);
			mGridView = (GridView) rootView.findViewById(R.id.grid);
		} else {
			rootView = mGridView;
		}

		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(mSetupNumberColumnsListener);
		onAdapterViewCreated(savedInstanceState, mGridView);
		return rootView;
	}

	/**
	 * set luon so cot gridview dua tren width image (image width, spacing)
	 */
	public void setNumberCols(final int imageWidth, final int horizontalSpacing) {
		// Clearing the fixed-count backup lets this width-based request take priority in the
		// layout listener.
		mBackupNumberCols = 0;
		if (mGridView == null || mGridView.getWidth() == 0) {
			mBackupImageWidth = imageWidth;
			mBackupSpacing = horizontalSpacing;
		} else {
			// Both operands are ints, so the division already truncates; for example, width 720
			// with image 100 and spacing 20 gives 720/120 = 6 columns.
			int numberCols = (int) Math.floor(mGridView.getWidth() / (imageWidth + horizontalSpacing));
			mGridView.setNumColumns(numberCols);
			mNumberCol = numberCols;
		}
	}

	public void setNumberCols(int cols) {
		mBackupImageWidth = 0;
		mBackupNumberCols = 0;

		if (mGridView == null) {
			mBackupNumberCols = cols;
		} else {
			mGridView.setNumColumns(cols);
			mNumberCol = cols;
		}
	}

	protected GridView onCreateGridView(LayoutInflater inflater, Bundle savedInstanceState) {
		return null;
	}

	protected GridView getGridView() {
		return mGridView;
	}

	@SuppressLint("NewApi")
	public int getNumberCol() {
		// Falls back to the grid's own count on Honeycomb and later when no count has been applied
		// here.
		return mNumberCol == 0 && DeviceUtil.hasHoneycomb() && mGridView != null ? mGridView.getNumColumns() : mNumberCol;
	}

	private ViewTreeObserver.OnGlobalLayoutListener mSetupNumberColumnsListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			if (mBackupImageWidth > 0) {
				int numberCols = (int) Math.floor(mGridView.getWidth() / (mBackupImageWidth + mBackupSpacing));
				mGridView.setNumColumns(numberCols);
				mNumberCol = numberCols;

				mBackupImageWidth = 0;
				mBackupSpacing = 0;
			} else if (mBackupNumberCols > 0) {
				mGridView.setNumColumns(mBackupNumberCols);
				mNumberCol = mBackupNumberCols;

				mBackupNumberCols = 0;
			}

			mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(mSetupNumberColumnsListener);
		}

	};

	protected ListAdapter getListAdapter() {
		return mGridView == null ? null : mGridView.getAdapter();
	}

}
