package com.fenritor.ui.app.kframework;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.fenritor.util.DeviceUtil;
import com.fenritor.views.adapter.BaseViewHolderAdapter;

import java.util.List;

/**
 * A fragment with a ListView on it.
 */
public abstract class KBaseListFragment<T> extends KBaseAdapterLoaderFragment<T, ListView> {
	/**
	 * Null unless the empty-text option was enabled before the body view was created.
	 */
	private TextView mEmptyTextView;
	private boolean mHasUseEmptyTextView = false;
	private String mEmptyText;
	
	/**
	 * Only inflated when hasUsedLoadingMore() is true; null otherwise, which
	 * onShowLoadingMoreLayout guards against.
	 */
	private View mProgressbarFooterView;

	/**
	 * Nếu không setup empty view, thì khi có không có dữ liệu danh sách,
	 * thì chỉ hiện thị màn hình trắng
	 * @param hasUsedEmptyTextView
	 */
	public void setHasUsedEmptyTextView(boolean hasUsedEmptyTextView, String emptyText) {
		mHasUseEmptyTextView = hasUsedEmptyTextView;
		mEmptyText = emptyText;
	}

    /**
     * Nếu muốn custom layout thì override method này và trả về layout resId mà con muốn
     */
    protected int getLayoutResId() {
        return R.layout.comm_listview;
    }

	/**
	 * The load-more footer is attached before onAdapterViewCreated, so subclass headers and
	 * footers are added after it. The empty-text wrapper adds mAdapterView itself rather than
	 * bodyView, so with a custom layout resource only the ListView ends up in the result.
	 */
	@Override
	protected View onCreateBodyView(LayoutInflater inflater, Bundle savedInstanceState) {
        ListView listView = onCreateListView(inflater, savedInstanceState);
        View bodyView = listView;
        mAdapterView = listView;
		if (mAdapterView == null) {
            bodyView = inflater.inflate(getLayoutResId(), null);
			mAdapterView = (ListView) bodyView.findViewById(android.R.id.list);
		}

		if (hasUsedLoadingMore()) {
			mProgressbarFooterView = inflater.inflate(R.layout.comm_listview_loadmore_layout, null);
			// The footer starts invisible rather than gone, so it keeps its space until loading is
			// shown.
			onShowLoadingMoreLayout(false);
			onSetupLoadMoreLayout(inflater, mAdapterView, mProgressbarFooterView);
		}

        onAdapterViewCreated(savedInstanceState, mAdapterView);

		if (mHasUseEmptyTextView) {
			mEmptyTextView = onCreateEmptyTextView();
			mEmptyTextView.setVisibility(View.GONE);
			mEmptyTextView.setText(mEmptyText);
			
			FrameLayout wrapLayout = new FrameLayout(getActivity());
			bodyView = wrapLayout;
			
			FrameLayout.LayoutParams emptyLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			emptyLP.gravity = Gravity.CENTER;
			wrapLayout.addView(mEmptyTextView, emptyLP);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			wrapLayout.addView(mAdapterView, lp);

		}

		return bodyView;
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

	public void setListSelector(Drawable drawable) {
		if (drawable == null) {
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			mAdapterView.setSelector(cd);
		} else {
			mAdapterView.setSelector(drawable);
		}
	}

	/**
	 * (Chi gọi khi con biết chắc là có dùng Loading more và kết quả trả về ko còn nữa)
	 */
	protected void removeLoadingMoreUI() {
		mAdapterView.removeFooterView(mProgressbarFooterView);
	}

	@Override
	public void setListData(List<T> items) {
		super.setListData(items);
		// Visibility is updated after the adapter data changes, so the empty check sees the new
		// list.
		updateVisibleEmptyTextViewWhenUpdateListData(items);
	}

	protected void updateVisibleEmptyTextViewWhenUpdateListData(List<T> data) {
		if (mEmptyTextView != null) {
			mEmptyTextView.setVisibility(View.GONE);
		}
		if (mAdapterView != null) {
			mAdapterView.setVisibility(View.VISIBLE);
		}
        // An empty or null list hides the list only when it has no header views; a list with
        // headers stays visible.
        if ((data == null || data.isEmpty()) && mAdapterView != null && mAdapterView.getHeaderViewsCount() == 0) {
        	mAdapterView.setVisibility(View.INVISIBLE);
        	if (mEmptyTextView != null) {
        		mEmptyTextView.setVisibility(View.VISIBLE);
        	}
        }
	}

	public void showEmptyTextView() {
		if (mEmptyTextView != null) {
			mEmptyTextView.setVisibility(View.VISIBLE);
			mAdapterView.setVisibility(View.INVISIBLE);
		}
	}

	public void hideEmptyTextView() {
		if (mEmptyTextView != null) {
			// This uses INVISIBLE rather than GONE, so the text still takes up layout space in the
			// FrameLayout.
			mEmptyTextView.setVisibility(View.INVISIBLE);
			mAdapterView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Override phương thức này nếu muốn tạo các layout phục vụ việc lazy load
	 * @param inflater
	 * @param listView
	 * @param loadMoreFooter
	 */
	protected void onSetupLoadMoreLayout(LayoutInflater inflater, ListView listView, View loadMoreFooter) {
		// The footer swallows touches, and the fragment becomes the scroll listener that decides
		// when to load the next page.
		listView.addFooterView(loadMoreFooter, null, true);
		loadMoreFooter.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//khi touch vào view này, thì cho nó ngừng cuộn
				return true;
			}
		});
		listView.setOnScrollListener(this);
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
		mAdapterView.addHeaderView(emptyView, null, false);
		return emptyView;
	}

	/**
	 * Add một divider vào footerview
	 */
	protected void addFooterDivider() {
		View emptyView = new View(getActivity());
		// 1dp converted to pixels, so the divider keeps the same physical thickness; it is added
		// as a non-selectable footer.
		int dimenPx = DeviceUtil.convertDp2Px(getActivity(), 1);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dimenPx);
		emptyView.setLayoutParams(lp);
		emptyView.setBackgroundColor(getResources().getColor(R.color.comm_listview_divider));

		mAdapterView.addFooterView(emptyView, null, false);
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

	@Override
	protected void onShowLoadingMoreLayout(boolean visible) {
		if (mProgressbarFooterView != null) {
			mProgressbarFooterView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setAutoShowHideBarsWhenScrolling() {
		if (mAdapterView == null) {
			throw new IllegalStateException("You must call this method after main view created [onMainViewCreated()]");
		}

		int navigationHeight = -1;
		if (hasNavigationBar()) {
			navigationHeight = getNavigationBarHeight(getActivity());
		}

		int bottomHeight = -1;
		if (hasBottomBar()) {
			bottomHeight = getBottomBarHeight(getActivity());
		}

		AutoReturnAbsListViewTracker tracker = setAutoShowHideBarsWhenScrolling(mAdapterView, navigationHeight, bottomHeight);
		// The tracker takes over scroll events, so the fragment is re-attached through it to keep
		// load-more detection working.
		tracker.setOnScrollListener(this);

		setTopMarginOfBodyView(0);
		setBottomMarginOfBodyView(0);
	}

	@Override
	protected void onAdapterCreated(BaseViewHolderAdapter<T> adapter) {
		if (mAdapterView != null) {
			mAdapterView.setAdapter(adapter);
		}
	}
}
