/*
 * Keeps two parallel lists: the header views and the FullWidthLayout containers that wrap them.
 * The containers list is handed by reference to the HeaderViewGridAdapter, so adding or removing a
 * header only needs a notify, not a new wrapper. The wrapper puts headers × columns cells first
 * and shifts item positions by that count. onMeasure passes the real column count back to the
 * wrapper, which notifies again when the count changes.
 */
package com.fenritor.views;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header views above its items, each header spanning a whole row. The adapter set
 * on it is wrapped in a HeaderViewGridAdapter while there are headers: row i holds header i in
 * its first cell and invisible placeholders tagged HEADER_TAG in the others.
 */
public class HeaderGridView extends GridView {

    /**
     * Header i and container i share an index; removeHeaderView relies on that to remove both.
     */
    private final ArrayList<View> mHeaderViews = new ArrayList<View>();
    /**
     * The wrapper reads this same list, so changes here show up there after notifyDataSetChanged.
     */
    private final ArrayList<ViewGroup> mHeaderContainers = new ArrayList<ViewGroup>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a header below the ones added before. It may come before or after setAdapter.
     */
    public void addHeaderView(View v) {
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        mHeaderViews.add(v);
        mHeaderContainers.add(container);
        ListAdapter adapter = getAdapter();
        // An existing wrapper already shares the list and only needs a notify. A plain adapter, as
        // when the first header comes after setAdapter, is wrapped by calling setAdapter again.
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
        } else if (adapter != null) {
            setAdapter(adapter);
        }
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    public boolean removeHeaderView(View v) {
        int index = mHeaderViews.indexOf(v);
        // An unknown view changes nothing and returns false.
        if (index < 0) {
            return false;
        }
        mHeaderViews.remove(index);
        ViewGroup container = mHeaderContainers.remove(index);
        // Detaches the header only if it still sits in its container.
        if (v.getParent() == container) {
            container.removeView(v);
        }
        ListAdapter adapter = getAdapter();
        // Removing the last header keeps the wrapper, now with zero header cells, so it passes
        // straight through to the wrapped adapter.
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter, or no headers yet, is set as is, so getAdapter returns either the
        // wrapper or the caller's own adapter.
        if (adapter != null && !mHeaderViews.isEmpty()) {
            // Before the first measure, getNumColumns may not be positive; the wrapper then falls
            // back to 1 until onMeasure corrects it.
            super.setAdapter(new HeaderViewGridAdapter(mHeaderContainers, adapter, getNumColumns()));
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto-fit the column count is known only once the grid is measured.
        ListAdapter adapter = getAdapter();
        // setNumColumns ignores an unchanged count, so this does not notify on every measure pass.
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    /** Holds a header in the first cell of its row and measures it as wide as the grid's content. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's content width, not the cell width, so the header spans the whole
            // row.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            // Before the grid has been measured its width is 0, and the incoming spec is kept.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The adapter the grid shows while it has headers: the header rows, then the wrapped adapter's
     * items.
     */
    public static class HeaderViewGridAdapter implements ListAdapter {
        /** Tag of the placeholder cells that fill a header's row after the header. */
        public static final String HEADER_TAG = "HeaderViewGridAdapter.HEADER_TAG";

        private final ArrayList<ViewGroup> mHeaders;
        private final ListAdapter mAdapter;
        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private int mNumColumns;

        public HeaderViewGridAdapter(ArrayList<ViewGroup> headers, ListAdapter adapter, int numColumns) {
            mHeaders = headers;
            mAdapter = adapter;
            // Guards against a non-positive count, which the cell arithmetic below would divide
            // by.
            mNumColumns = numColumns > 0 ? numColumns : 1;
        }

        public void setNumColumns(int numColumns) {
            if (numColumns > 0 && numColumns != mNumColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        public void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }

        private int getHeaderCellsCount() {
            // For example, 2 headers in 3 columns take cells 0 to 5, and item 0 of the wrapped
            // adapter sits at position 6.
            return mHeaders.size() * mNumColumns;
        }

        /** The adapter set on the grid, without the header rows. */
        public ListAdapter getAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return getHeaderCellsCount() + mAdapter.getCount();
        }

        @Override
        public boolean isEmpty() {
            // Any header makes the grid non-empty, even when the wrapped adapter has no items.
            return mAdapter.isEmpty() && mHeaders.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Placeholder cells are disabled, so not all items are enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < getHeaderCellsCount()) {
                // Only the first cell of a header row is enabled. With 3 columns, position 3
                // (header 1) is enabled and position 4, a placeholder, is not.
                return position % mNumColumns == 0;
            }
            return mAdapter.isEnabled(position - getHeaderCellsCount());
        }

        @Override
        public Object getItem(int position) {
            // Header cells have no item and an id of -1.
            return position < getHeaderCellsCount() ? null : mAdapter.getItem(position - getHeaderCellsCount());
        }

        @Override
        public long getItemId(int position) {
            return position < getHeaderCellsCount() ? -1 : mAdapter.getItemId(position - getHeaderCellsCount());
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= getHeaderCellsCount()) {
                return mAdapter.getView(position - getHeaderCellsCount(), convertView, parent);
            }
            // With 3 columns, position 4 falls in header row 4 / 3 = 1 at column 1, so it gets a
            // placeholder.
            ViewGroup header = mHeaders.get(position / mNumColumns);
            if (position % mNumColumns == 0) {
                return header;
            }
            // Builds a fresh placeholder on every call. Header cells use the ignore view type, so
            // convertView is never one of them.
            View placeholder = new View(parent.getContext());
            placeholder.setTag(HEADER_TAG);
            placeholder.setVisibility(View.INVISIBLE);
            // Copies the header's current height so the placeholder does not make the row shorter;
            // it is 0 before the header has been laid out.
            placeholder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    header.getHeight()));
            return placeholder;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < getHeaderCellsCount()) {
                // The ignore type keeps header containers and placeholders out of view recycling,
                // so they are never passed to the wrapped adapter as convertView.
                return AbsListView.ITEM_VIEW_TYPE_IGNORE;
            }
            return mAdapter.getItemViewType(position - getHeaderCellsCount());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells use the ignore type, so only the wrapped adapter's types are counted.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registers on both sources: header changes arrive through the wrapper's own
            // observable, item changes through the wrapped adapter.
            mDataSetObservable.registerObserver(observer);
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
