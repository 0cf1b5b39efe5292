/*
 * Builds the library's list and grid pieces, either inside LibHost or on the application context:
 * a fragment list page filled by a background load, a cursor page filled by a loader, an
 * array-backed adapter, refreshable list and grid views, a pullable header grid and a section row.
 * LibHost.root is set to the page before the activity is built, so the page becomes the activity's
 * root fragment. Row is the one view holder shared by both pages and the adapter, showing each
 * item as text; the view-only tests use ArrayAdapter rows instead.
 */
package com.fenritor;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoaderEx;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenritor.android.task.BaseAsyncTask;
import com.fenritor.ui.app.kframework.KBaseListCursorFragment;
import com.fenritor.ui.app.kframework.KBaseListFragment;
import com.fenritor.ui.views.pull.PullableHeaderGridView;
import com.fenritor.ui.views.pull.RefreshableGridView;
import com.fenritor.ui.views.pull.RefreshableListView;
import com.fenritor.views.GridView2X;
import com.fenritor.views.HeaderGridView;
import com.fenritor.views.OnLayoutChangedListener;
import com.fenritor.views.adapter.BaseCursorItemViewHolder;
import com.fenritor.views.adapter.BaseItemViewHolder;
import com.fenritor.views.adapter.BaseViewHolderAdapter;
import com.fenritor.views.adapter.BaseViewHolderCursorAdapter;
import com.fenritor.views.adapter.section_adapter.WrapperItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class ListsTest {

	/**
	 * Serves both plain and cursor adapters; its view is always a TextView.
	 */
	static class Row<T> extends BaseCursorItemViewHolder<T> {
		Row(Context c) {
			super(c);
			setContainView(new TextView(c));
		}

		protected void onUpdateData(T data, int position, BaseAdapter adapter) {
			((TextView) getContainView()).setText(String.valueOf(data));
		}

		@SuppressWarnings("unchecked")
		public T bindCursorToItemData(Cursor c, int position, BaseViewHolderCursorAdapter<T> adapter) {
			// Column 1 is "name" in the cursor below; column 0 is _id.
			return (T) c.getString(1);
		}
	}

	/** A caller's list page: rows loaded by the fragment's background task. */
	public static class Names extends KBaseListFragment<String> {
		@Override
		public void onCreate(Bundle b) {
			super.onCreate(b);
			// With auto-loading on, the page runs onLoadListData itself once started, so the test
			// only waits for the rows.
			setHasUseAutoLoadListData(true);
			setHasInnerProgressBar(true);
			setHasNavigationBar(true);
		}

		@Override
		protected List<String> onLoadListData(BaseAsyncTask task) {
			return new ArrayList<>(Arrays.asList("a", "b"));
		}

		@Override
		protected BaseItemViewHolder<String> onCreateItemViewHolder(String s, int position, BaseViewHolderAdapter<String> a) {
			return new Row<>(getActivity());
		}
	}

	/** A caller's cursor list page: rows from the loader's cursor callback. */
	public static class CursorNames extends KBaseListCursorFragment<String> {
		@Override
		public Cursor onLoadCursorInBackground(Bundle data) {
			// The _id column is what Android cursor adapters require.
			MatrixCursor c = new MatrixCursor(new String[]{"_id", "name"});
			c.addRow(new Object[]{1, "x"});
			c.addRow(new Object[]{2, "y"});
			return c;
		}

		@Override
		protected BaseCursorItemViewHolder<String> onCreateItemViewHolder(int position, BaseViewHolderCursorAdapter<String> a) {
			return new Row<>(getActivity());
		}
	}

	/** The list page loads its rows in the background and shows them; under the bar-tracking header a click reports the row's item. */
	@Test
	public void listPageLoadsItsRowsAndReportsClicks() throws Exception {
		final Names page = new Names();
		LibHost.root = () -> page;
		Robolectric.buildActivity(LibHost.class).setup();
		Loopback.await(() -> page.getListData() != null && page.getListData().size() == 2);
		ListView list = page.getAdapterView();
		assertSame(page.getAdapter(), list.getAdapter());
		// The inner progress bar must be hidden once the load has finished.
		assertFalse(page.isShowingProgressBar());
		page.setAutoShowHideBarsWhenScrolling();
		// Enabling bar hiding while scrolling adds exactly one header view to the list.
		assertEquals(1, list.getHeaderViewsCount());
		final Object[] clicked = new Object[1];
		// Position and item are joined into one string so a single assertion checks both.
		page.setOnItemClickListener((v, view, pos, item, id) -> clicked[0] = pos + item);
		View row = page.getAdapter().getView(1, null, list);
		assertEquals("b", ((TextView) row).getText().toString());
		// List position 2 is adapter row 1, shifted past the one header, so the listener must get
		// 1 and "b".
		list.performItemClick(row, 2, 1);
		assertEquals("1b", clicked[0]);
	}

	/** The cursor page's loader fills its adapter from the caller's cursor; a loader's fixed cursor comes again on a second load. */
	@Test
	public void cursorPageShowsTheLoadersRows() throws Exception {
		final CursorNames page = new CursorNames();
		LibHost.root = () -> page;
		Robolectric.buildActivity(LibHost.class).setup();
		Loopback.await(() -> page.getCursor() != null);
		assertEquals(2, page.getAdapter().getCount());
		assertEquals("y", ((TextView) page.getAdapter().getView(1, null, page.getAdapterView())).getText().toString());
		// getItemData goes through bindCursorToItemData, reading "y" from column 1 of row 1.
		assertEquals("y", page.getItemData(1));
		MatrixCursor fixed = new MatrixCursor(new String[]{"_id"});
		// Built around a fixed cursor, so each load must deliver that same cursor.
		CursorLoaderEx loader = new CursorLoaderEx(page.getActivity(), fixed);
		final List<Cursor> loads = new ArrayList<>();
		loader.registerListener(0, (l, c) -> loads.add(c));
		loader.startLoading();
		// startLoading delivers once; forceLoad must then deliver a second time, the same
		// instance.
		Loopback.await(() -> loads.size() == 1);
		loader.forceLoad();
		Loopback.await(() -> loads.size() == 2);
		assertSame(fixed, loads.get(1));
	}

	/** An adapter made from an array takes adds, inserts and removes, also after set with an array. */
	@Test
	public void arrayAdapterChangesItsRows() {
		final Context c = RuntimeEnvironment.getApplication();
		BaseViewHolderAdapter<String> a = new BaseViewHolderAdapter<String>(c, new String[]{"a", "b"}) {
			protected BaseItemViewHolder<String> onCreateItemViewHolder(String s, int position, BaseViewHolderAdapter<String> ad) {
				return new Row<>(c);
			}
		};
		// From ["a","b"]: add gives [a,b,c], insert at 0 gives [z,a,b,c], removing "a" leaves
		// [z,b,c].
		a.add("c");
		a.insert("z", 0);
		a.remove("a");
		assertEquals(Arrays.asList("z", "b", "c"), a.getListData());
		// set replaces the contents with ["x"]; adding must still work afterwards, giving 2 rows.
		a.set(new String[]{"x"});
		a.add("y");
		assertEquals(2, a.getCount());
	}

	/** The refresh header comes off a laid-out list and back; a grid's layout listener may unregister itself as it is told. */
	@Test
	public void refreshHeaderComesOffAndGridListenerLeaves() {
		Context c = RuntimeEnvironment.getApplication();
		RefreshableListView list = new RefreshableListView(c, null);
		list.setAdapter(new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, new String[]{"a"}));
		// Measured and laid out at 300 by 300 so the header is removed from a laid-out list.
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 300, 300);
		list.removeRefreshHeaderView();
		assertEquals(0, list.getHeaderViewsCount());
		// Re-attaching after removal adds exactly one header back.
		list.reAttachRefreshHeaderView();
		assertEquals(1, list.getHeaderViewsCount());

		GridView2X grid = new GridView2X(c);
		final int[] told = {0};
		grid.registerLayoutChangedListener(new OnLayoutChangedListener() {
			public void onLayoutChanged(View v, boolean changed, int w, int h) {
				told[0]++;
				// Unregistering inside the callback must not break it, and the second layout must
				// not reach the listener, so the count stays 1.
				grid.unRegisterLayoutChangedListener(this);
			}
		});
		// Two layouts of different sizes, so each one is a real change.
		grid.layout(0, 0, 100, 100);
		grid.layout(0, 0, 200, 200);
		assertEquals(1, told[0]);
	}

	/** Pull-to-refresh list and grids are built, refreshed and re-attached; grid headers span a row; a section row stacks header and item. */
	@Test
	public void pullToRefreshListAndGrids() {
		Context c = RuntimeEnvironment.getApplication();
		ArrayAdapter<String> data = new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"});
		RefreshableListView list = new RefreshableListView(c, null);
		list.setAdapter(data);
		// Shows the refresh header with its progress bar and keeps it until completeRefreshing.
		list.startDisplayRefreshHeaderAndKeepShowing();
		assertEquals(View.VISIBLE, list.getRefreshableHeaderViewHolder().getProgressBar().getVisibility());
		list.completeRefreshing(false);
		// Removing the header through ListView itself, then re-attaching, must leave one header
		// and not two.
		list.removeHeaderView(list.getRefreshableHeaderViewHolder().getHeaderContainer());
		list.reAttachRefreshHeaderView();
		assertEquals(1, list.getHeaderViewsCount());
		// 3 items plus the one header make 4.
		assertEquals(4, list.getAdapter().getCount());

		RefreshableGridView grid = new RefreshableGridView(c);
		grid.setNumColumns(3);
		grid.setAdapter(data);
		// The grid wraps the adapter in a HeaderViewGridAdapter that still exposes the original.
		assertSame(data, ((HeaderGridView.HeaderViewGridAdapter) grid.getAdapter()).getAdapter());
		grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		// With 3 columns the refresh header fills a whole row of 3 cells, then the 3 items follow:
		// 3 + 3 = 6; measuring first settles the column count.
		assertEquals(3 + 3, grid.getAdapter().getCount());
		grid.startDisplayRefreshHeaderAndKeepShowing();
		grid.completeRefreshing(false);

		PullableHeaderGridView pull = new PullableHeaderGridView(c);
		pull.setNumColumns(2);
		pull.setPullableHeaderView(new TextView(c), 100);
		assertEquals(1, pull.getHeaderViewCount());

		WrapperItemView section = new WrapperItemView(c);
		TextView head = new TextView(c), item = new TextView(c);
		head.setHeight(40);
		item.setHeight(60);
		// Stacks the header view above the item view in one row.
		section.update(item, head, null, 0);
		section.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Header 40 plus item 60 makes a measured height of 100.
		assertEquals(100, section.getMeasuredHeight());
	}
}
