/*
 * Item holder base whose subclasses decide how to load an item's image from the adapter's
 * ImageWorker, the item and its position.
 */
package com.fenritor.ui.views.adapter;

import android.content.Context;

import com.fenritor.image.lazy_loading.ImageWorker;
import com.fenritor.views.adapter.BaseItemViewHolder;

public abstract class BaseImageWorkerViewHolder<T> extends BaseItemViewHolder<T>
{

	public BaseImageWorkerViewHolder(Context context)
	{
		super(context);
	}

	public abstract void loadImage(ImageWorker imageWorker, T item, int position);
}
