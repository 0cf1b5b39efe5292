package com.fenritor.views.copy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.fenritor.util.DeviceUtil;

import java.util.ArrayList;

/**
 * 为了向后兼容旧版本 android ， 封装GridView
 * 
 */
public class GridView2X extends GridView {

  private ArrayList<OnLayoutChangedListener> mLayoutChangedListeners;

  /**
   * Mirrors of the setter values, read by the getters on releases lacking the matching GridView
   * getter; they are set only through the setters below. mNumberCols has no initializer: it
   * would run after GridView's constructor has passed the layout's column count to setNumColumns,
   * and wipe it.
   */
  private int mNumberCols;
  private int mHorizontalSpacing;
  private int mColumnWidth;
  private int mVerticalSpacing;

  public GridView2X(Context context) {
    super(context);
  }

  public GridView2X(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GridView2X(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setNumColumns(int numColumns) {
    super.setNumColumns(numColumns);
    mNumberCols = numColumns;
  }

  @SuppressLint("NewApi")
  @Override
  public int getNumColumns() {
    // getNumColumns exists from API 11, while the spacing and column-width getters exist from API
    // 16, hence the two different checks.
    if (DeviceUtil.hasHoneycomb()) {
      return super.getNumColumns();
    }
    return mNumberCols;
  }

  @Override
  public void setVerticalSpacing(int verticalSpacing) {
    super.setVerticalSpacing(verticalSpacing);
    mVerticalSpacing = verticalSpacing;
  }

  @SuppressLint("NewApi")
  @Override
  public int getVerticalSpacing() {
    if (DeviceUtil.hasJellyBean()) {
      return super.getVerticalSpacing();
    }
    return mVerticalSpacing;
  }

  @Override
  public void setHorizontalSpacing(int horizontalSpacing) {
    super.setHorizontalSpacing(horizontalSpacing);
    mHorizontalSpacing = horizontalSpacing;
  }

  @SuppressLint("NewApi")
  @Override
  public int getHorizontalSpacing() {
    if (DeviceUtil.hasJellyBean()) {
      return super.getHorizontalSpacing();
    }
    return mHorizontalSpacing;
  }

  @Override
  public void setColumnWidth(int columnWidth) {
    super.setColumnWidth(columnWidth);
    mColumnWidth = columnWidth;
  }

  @SuppressLint("NewApi")
  @Override
  public int getColumnWidth() {
    if (DeviceUtil.hasJellyBean()) {
      return super.getColumnWidth();
    }
    return mColumnWidth;
  }

  public void registerLayoutChangedListener(OnLayoutChangedListener listener) {
    if (mLayoutChangedListeners == null) {
      mLayoutChangedListeners = new ArrayList<OnLayoutChangedListener>();
    }

    // A listener is registered at most once.
    if (!mLayoutChangedListeners.contains(listener)) {
      mLayoutChangedListeners.add(listener);
    }
  }

  public void unRegisterLayoutChangedListener(OnLayoutChangedListener listener) {
    if (mLayoutChangedListeners != null) {
      mLayoutChangedListeners.remove(listener);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    // Called only when the bounds changed. The loop runs over a copy, so a listener may register
    // or unregister during the callback.
    if (changed && mLayoutChangedListeners != null && !mLayoutChangedListeners.isEmpty()) {
      for (OnLayoutChangedListener listener : new ArrayList<OnLayoutChangedListener>(mLayoutChangedListeners)) {
        listener.onLayoutChanged(this, true, getWidth(), getHeight());
      }
    }
  }

}
