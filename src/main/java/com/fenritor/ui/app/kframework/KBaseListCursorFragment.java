/*
 * Builds the list body of a cursor-backed fragment and keeps an optional empty-state message in
 * step with loaded data. onCreateBodyView gets the ListView from onCreateListView, or inflates
 * getLayoutResId() and looks up android.R.id.list when that hook returns null. If
 * setHasUsedEmptyTextView(true, ...) was called beforehand, it wraps the body in a FrameLayout
 * over a centered TextView. onLoadCursorFinish then shows either the list or that text. Helpers
 * add spacer headers and footers, set the selector and attach the bar-hiding scroll tracker, all
 * of which need mAdapterView to exist.
 */
package com.fenritor.ui.app.kframework;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenritor.R;
import com.fenritor.ui.views.AutoReturnAbsListViewTracker;

/**
 * A fragment with a ListView on it.
 */
public abstract class KBaseListCursorFragment<T> extends KSimpleCursorAdapterLoaderFragment<T, ListView> {

	/**
	 * Stays null unless the empty-text option was on when the body view was built, so every use of
	 * it checks for null.
	 */
	private TextView mEmptyTextView;
	private boolean mHasUseEmptyTextView = false;
	private String mEmptyText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the runtime subclass name, so each concrete fragment gets its own TAG.
		TAG = getClass().getSimpleName();
	}

	/**
	 * Nếu không setup empty view, thì khi có không có dữ liệu danh sách,
	 * thì chỉ hiện thị màn hình trắng
	 * @param hasUsedEmptyTextView
	 */
	public void setHasUsedEmptyTextView(boolean hasUsedEmptyTextView, String emptyText) {
		// Read only in onCreateBodyView, so it has no effect once the body view exists.
		mHasUseEmptyTextView = hasUsedEmptyTextView;
		mEmptyText = emptyText;
	}


    /**
     * Nếu muốn custom layout thì override method này và trả về layout resId mà con muốn
     */
    protected int getLayoutResId() {
        return R.layout.comm_listview;
    }

	@Override
	protected View onCreateBodyView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The default hook returns null, which sends control to the inflated layout. That layout
        // must contain a ListView with id android.R.id.list.
        ListView listView = onCreateListView(inflater, savedInstanceState);
        View bodyView = listView;
        mAdapterView = listView;
		if (mAdapterView == null) {
            bodyView = inflater.inflate(getLayoutResId(), null);
			mAdapterView = (ListView) bodyView.findViewById(android.R.id.list);
		}

        // Runs before any wrapping, so the hook gets the bare ListView.
        onAdapterViewCreated(savedInstanceState, mAdapterView);

		View resultView = bodyView;
		if (mHasUseEmptyTextView) {
			mEmptyTextView = onCreateEmptyTextView();
			mEmptyTextView.setVisibility(View.GONE);
			mEmptyTextView.setText(mEmptyText);
			
			// The empty text is added first and the body second, so the body is drawn on top. The
			// text shows only while the list is INVISIBLE.
			FrameLayout wrapLayout = new FrameLayout(getActivity());
			resultView = wrapLayout;
			
			FrameLayout.LayoutParams emptyLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			emptyLP.gravity = Gravity.CENTER;
			wrapLayout.addView(mEmptyTextView, emptyLP);
			
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			wrapLayout.addView(bodyView, lp);
		}
		return resultView;
	}
	/**
	 * Override method này để tạo EmptyTextView
	 * @return
	 */
	protected TextView onCreateEmptyTextView(){
		TextView emptyText = new TextView(getActivity());
		emptyText.setTextColor(Color.BLACK);
		emptyText.setGravity(Gravity.CENTER);
		return emptyText;
	}
	protected ListView onCreateListView(LayoutInflater inflater, Bundle savedInstanceState) {
        return null;
    }


	/**
	 * A null drawable is replaced by a transparent ColorDrawable rather than passed to
	 * setSelector. This needs the list to exist already.
	 */
	public void setListSelector(Drawable drawable) {
		if (drawable == null) {
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			mAdapterView.setSelector(cd);
		} else {
			mAdapterView.setSelector(drawable);
		}
	}
	
	@Override
	protected void onLoadCursorFinish(Loader<Cursor> loader, Cursor cursor) {
		super.onLoadCursorFinish(loader, cursor);
		
		// Each load first resets to the list shown and the text gone, then hides the list only for
		// an empty result.
		if (mEmptyTextView != null) {
			mEmptyTextView.setVisibility(View.GONE);
		}
		if (mAdapterView != null) {
			mAdapterView.setVisibility(View.VISIBLE);
		}
        // A non-empty header list keeps the list visible. For example, after
        // addEmptyListViewHeader(20) and a cursor with 0 rows, getHeaderViewsCount() is 1, so the
        // text stays GONE.
        if ((cursor == null || cursor.getCount() == 0) && mAdapterView != null && mAdapterView.getHeaderViewsCount() == 0) {
        	mAdapterView.setVisibility(View.INVISIBLE);
        	if (mEmptyTextView != null) {
        		mEmptyTextView.setVisibility(View.VISIBLE);
        	}
        }
	}
	
	public void showEmptyTextView() {
		if (mEmptyTextView != null) {
			mEmptyTextView.setVisibility(View.VISIBLE);
			// Runs only when the empty text exists; otherwise the call does nothing.
			mAdapterView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Dùng để thêm 1 khoảng cách ở đầu list
	 * @param height
	 * @return view can add
	 */
	public View addEmptyListViewHeader(int height) {
		if (mAdapterView == null) {
			throw new IllegalStateException("Listview is not created. You must call this method in [onListViewCreated()]");
		}
		View emptyView = new View(getActivity());
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		emptyView.setLayoutParams(lp);
		// Added with isSelectable false, so the spacer cannot be selected or clicked as a row.
		mAdapterView.addHeaderView(emptyView, null, false);
		return emptyView;
	}
	
	/**
	 * Dùng để thêm 1 khoảng cách ở cuối list
	 * @param height
	 * @return view can add
	 */
	public View addEmptyListViewFooter(int height) {
		if (mAdapterView == null) {
			throw new IllegalStateException("Listview is not created. You must call this method in [onListViewCreated()]");
		}
		View emptyView = new View(getActivity());
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		emptyView.setLayoutParams(lp);
		// Returning true consumes every touch on the spacer.
		emptyView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//khi touch vào view này, thì cho nó ngừng cuộn, vì mục đích chỉ add vào để tạo khoảng trống
				return true;
			}
		});
		mAdapterView.addFooterView(emptyView, null, true);
		return emptyView;
	}

	public AutoReturnAbsListViewTracker setAutoShowHideBarsWhenScrolling() {
		if (mAdapterView == null) {
			throw new IllegalStateException("You must call this method after main view created [onMainViewCreated()]");
		}

		// -1 is passed for a bar that the fragment does not have.
		int navigationHeight = -1;
		if (hasNavigationBar()) {
			navigationHeight = getNavigationBarHeight(getActivity());
		}

		int bottomHeight = -1;
		if (hasBottomBar()) {
			bottomHeight = getBottomBarHeight(getActivity());
		}

		// The tracker is returned so the caller can configure it further.
		AutoReturnAbsListViewTracker tracker = setAutoShowHideBarsWhenScrolling(mAdapterView, navigationHeight, bottomHeight);
		setTopMarginOfBodyView(0);
		setBottomMarginOfBodyView(0);

		return tracker;
	}
	
}
