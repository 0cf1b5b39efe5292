/*
 * Adapter base that builds every item holder through a subclass factory and, after the base
 * adapter finishes updating an item's view, passes the item and its position to that holder so it
 * can load its image with the shared ImageWorker. A null worker turns image loading off.
 */
package com.fenritor.ui.views.adapter;

import android.content.Context;

import com.fenritor.image.lazy_loading.ImageWorker;
import com.fenritor.views.adapter.BaseItemViewHolder;
import com.fenritor.views.adapter.BaseViewHolderAdapter;

import java.util.List;

public abstract class BaseImageWorkerAdapter<T> extends BaseViewHolderAdapter<T>
{
	protected ImageWorker mImageWorker;

	public BaseImageWorkerAdapter(Context context, ImageWorker imageWorker, List<T> datas)
	{
		super(context, datas);
		mImageWorker = imageWorker;
	}

	public BaseImageWorkerAdapter(Context context, ImageWorker imageWorker, T[] datas)
	{
		super(context, datas);
		mImageWorker = imageWorker;
	}

	@Override
	protected void onFinishUpdateItemView(T item, int position, BaseItemViewHolder<T> holder, BaseViewHolderAdapter<T> adapter)
	{
		if (mImageWorker != null)
		{
			// The cast holds because the final onCreateItemViewHolder only ever returns
			// BaseImageWorkerViewHolder instances.
			BaseImageWorkerViewHolder<T> imageWorkerViewHolder = (BaseImageWorkerViewHolder<T>) holder;
			imageWorkerViewHolder.loadImage(mImageWorker, item, position);
		}
	}
	
	@Override
	protected final BaseItemViewHolder<T> onCreateItemViewHolder(T item, int position, BaseViewHolderAdapter<T> adapter)
	{
		return onCreateImageWorkerViewHolder(position);
	}
	
	protected abstract BaseImageWorkerViewHolder<T> onCreateImageWorkerViewHolder(int position);
}
