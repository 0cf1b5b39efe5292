/*
 * Callback that receives a view and its new width and height after layout.
 */
package com.fenritor.views.copy;

import android.view.View;

public interface OnLayoutChangedListener {
	void onLayoutChanged(View v, boolean changed, int width, int height);
}
