/*
 * Builds each row item by reflection from the class given at construction, so any item type with
 * an accessible no-argument constructor can be shown without writing a subclass.
 */
package com.fenritor.ui.app.kframework.item;

import android.content.Context;
import android.database.Cursor;

import com.fenritor.image.lazy_loading.ImageWorker;

public class SimpleItemCursorViewHolder extends BaseSimpleItemCursorViewHolder<ICursorItemViewable> {
	
	protected Class<?> mItemClass;
	public SimpleItemCursorViewHolder(Context context, int layoutId, 
			Class<? extends ICursorItemViewable> itemClass, ImageWorker imageWorker) {
		super(context, layoutId, imageWorker);
		mItemClass = itemClass;
	}

	@Override
	protected ICursorItemViewable onCreateItemInstance(Cursor cursor, int index) {
		try {
			// Creation failures are printed and return null, which the base bind step turns into a
			// null item.
			return (ICursorItemViewable) mItemClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
