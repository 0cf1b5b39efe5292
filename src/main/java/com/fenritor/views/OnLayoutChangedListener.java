/*
 * Callback that receives a view and its size after a layout change.
 */
package com.fenritor.views;

import android.view.View;

public interface OnLayoutChangedListener {
    void onLayoutChanged(View v, boolean changed, int width, int height);
}
