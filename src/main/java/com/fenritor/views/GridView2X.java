package com.fenritor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.fenritor.util.DeviceUtil;

import java.util.ArrayList;

/**
 * GridView that remembers column and spacing values so their getters work on platforms where
 * GridView lacks them, and notifies listeners after layout changes.
 */
public class GridView2X extends GridView {

    private int mNumberCols;
    private int mVerticalSpacing;
    private int mHorizontalSpacing;
    private int mColumnWidth;

    private ArrayList<OnLayoutChangedListener> mLayoutChangedListeners;

    public GridView2X(Context context) {
        super(context);
    }

    public GridView2X(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridView2X(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The count is recorded so getNumColumns can return it before Honeycomb. GridView's
     * constructor calls this with the layout's count, so mNumberCols has no initializer to wipe it.
     */
    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumberCols = numColumns;
    }

    /**
     * Before Honeycomb the value recorded in setNumColumns is returned.
     */
    @SuppressLint("NewApi")
    @Override
    public int getNumColumns() {
        return DeviceUtil.hasHoneycomb() ? super.getNumColumns() : mNumberCols;
    }

    /**
     * Records the value for getVerticalSpacing on older platforms.
     */
    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        super.setVerticalSpacing(verticalSpacing);
        mVerticalSpacing = verticalSpacing;
    }

    /**
     * Before Jelly Bean the value recorded in setVerticalSpacing is returned.
     */
    @SuppressLint("NewApi")
    @Override
    public int getVerticalSpacing() {
        return DeviceUtil.hasJellyBean() ? super.getVerticalSpacing() : mVerticalSpacing;
    }

    /**
     * Records the value for getHorizontalSpacing on older platforms.
     */
    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        mHorizontalSpacing = horizontalSpacing;
    }

    /**
     * Before Jelly Bean the value recorded in setHorizontalSpacing is returned.
     */
    @SuppressLint("NewApi")
    @Override
    public int getHorizontalSpacing() {
        return DeviceUtil.hasJellyBean() ? super.getHorizontalSpacing() : mHorizontalSpacing;
    }


    /**
     * Records the value for getColumnWidth on older platforms.
     */
    @Override
    public void setColumnWidth(int columnWidth) {
        super.setColumnWidth(columnWidth);
        mColumnWidth = columnWidth;
    }

    /**
     * Before Jelly Bean the value recorded in setColumnWidth is returned.
     */
    @SuppressLint("NewApi")
    @Override
    public int getColumnWidth() {
        return DeviceUtil.hasJellyBean() ? super.getColumnWidth() : mColumnWidth;
    }

    /**
     * A listener already registered is not added twice.
     */
    public void registerLayoutChangedListener(OnLayoutChangedListener listener) {
        if (null == mLayoutChangedListeners) {
            mLayoutChangedListeners = new ArrayList<OnLayoutChangedListener>();
        }
        if (!mLayoutChangedListeners.contains(listener)) {
            mLayoutChangedListeners.add(listener);
        }
    }

    public void unRegisterLayoutChangedListener(OnLayoutChangedListener listener) {
        if (null != mLayoutChangedListeners) {
            mLayoutChangedListeners.remove(listener);
        }
    }

    /**
     * Listeners are told only when the bounds actually changed; they receive the size after the
     * super layout has run. A copy is walked, so a listener may register or unregister meanwhile.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && null != mLayoutChangedListeners && !mLayoutChangedListeners.isEmpty()) {
            for (OnLayoutChangedListener listener : new ArrayList<OnLayoutChangedListener>(mLayoutChangedListeners)) {
                listener.onLayoutChanged(this, true, getWidth(), getHeight());
            }
        }
    }
}
