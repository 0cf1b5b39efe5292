/*
 * Typed item-click listener that the list fragment calls with the header-adjusted position and
 * that position's item data.
 */
package com.fenritor.ui.app.kframework;

import android.view.View;
import android.widget.AdapterView;

public interface IOnItemClickListener<T> {
	void onItemClick(AdapterView<?> adapterView, View view, int position, T selectedObject, long id);
}
