/*
 * A list view that logs and swallows any Exception thrown while laying out its children, lets a
 * caller take over touch interception, and finds the visible child under a point.
 */
package com.fenritor.views.copy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenritor.util.Log;

/**
 * 
 * 列表控件 (布局子项时出现的异常会被捕获，不会导致崩溃)
 */
public class ListViewAntiLackContent extends ListView {

  private OnInterceptTouchEvent mOnIntercepttouchEvent;

  public ListViewAntiLackContent(Context context) {
    this(context, null);
  }

  public ListViewAntiLackContent(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ListViewAntiLackContent(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void layoutChildren() {
    try {
      super.layoutChildren();
    } catch (Exception e) {
      Log.printStackTrace(e);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // When a handler is set, its result alone decides interception and the list's own interception
    // is skipped.
    return mOnIntercepttouchEvent != null ? mOnIntercepttouchEvent.onInterceptTouchEvent(ev) : super
        .onInterceptTouchEvent(ev);
  }

  public void setOnInterceptTouchEvent(OnInterceptTouchEvent l) {
    mOnIntercepttouchEvent = l;
  }

  public View pointToView(int x, int y) {
    int touchPos = pointToPosition(x, y);
    // Converts the adapter position to a child index: position 12 with first visible 10 is child
    // 2. A point outside every row gives an out-of-range index, and null is returned.
    int wantedChildIndex = touchPos - getFirstVisiblePosition();
    return wantedChildIndex >= 0 && wantedChildIndex < getChildCount() ? getChildAt(wantedChildIndex) : null;
  }

  public static interface OnInterceptTouchEvent {
    public boolean onInterceptTouchEvent(MotionEvent ev);
  }

}
