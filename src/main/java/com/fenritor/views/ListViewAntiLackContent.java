/*
 * ListView that logs and swallows exceptions from laying out its children, lets a caller take over
 * touch interception, and finds the visible row view under a point.
 */
package com.fenritor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenritor.util.Log;

public class ListViewAntiLackContent extends ListView {

    private OnInterceptTouchEvent mOnIntercepttouchEvent;

    public ListViewAntiLackContent(Context context) {
        this(context, null);
    }

    public ListViewAntiLackContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewAntiLackContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        // A set listener replaces the ListView's own decision outright, and super is not
        // consulted.
        return null == mOnIntercepttouchEvent ? super.onInterceptTouchEvent(ev)
                : mOnIntercepttouchEvent.onInterceptTouchEvent(ev);
    }

    public void setOnInterceptTouchEvent(OnInterceptTouchEvent l) {
        mOnIntercepttouchEvent = l;
    }

    public View pointToView(int x, int y) {
        int touchPos = pointToPosition(x, y);
        // Children exist only for visible rows, so the adapter position is shifted by the first
        // visible one: with first visible 10, a touch on position 12 gives child 2.
        // pointToPosition returns -1 off any row, which makes the index negative.
        int wantedChildIndex = touchPos - getFirstVisiblePosition();

        // Make sure we have a valid view, it won't be in cases of hitting outside the list.
        if (wantedChildIndex >= 0 && wantedChildIndex < getChildCount()) {
            return getChildAt(wantedChildIndex);
        } else {
            return null;
        }
    }

    public interface OnInterceptTouchEvent {
        boolean onInterceptTouchEvent(MotionEvent ev);
    }

}
