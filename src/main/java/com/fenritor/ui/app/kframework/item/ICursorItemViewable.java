/*
 * Lets an item fill its displayed values from a cursor row.
 */
package com.fenritor.ui.app.kframework.item;

import android.database.Cursor;

public interface ICursorItemViewable extends IItemViewable {
	public void initFromCursor(Cursor cursor);
}
