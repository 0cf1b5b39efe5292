/*
 * Binds database rows to a list row made of a thumbnail, a right icon, a title and a summary. The
 * adapter calls bindCursorToItemData to turn the cursor's current row into an item: a subclass
 * creates the item through onCreateItemInstance, and the item then fills itself from the cursor.
 * onUpdateData then pushes that item's values into the views found in the constructor. Each view
 * is optional: if the layout lacks one of the ids, that field stays null and its setter skips it.
 */
package com.fenritor.ui.app.kframework.item;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritor.R;
import com.fenritor.image.lazy_loading.ImageWorker;
import com.fenritor.views.adapter.BaseCursorItemViewHolder;
import com.fenritor.views.adapter.BaseViewHolderCursorAdapter;

public abstract class BaseSimpleItemCursorViewHolder<T extends ICursorItemViewable> extends BaseCursorItemViewHolder<T> {
	//ui
	protected TextView mTxtTitle, mTxtSummary;
	protected ImageView mImageView, mImageViewRight;

	protected ImageWorker mImageWorker;
	
	public BaseSimpleItemCursorViewHolder(Context context, int layoutId, ImageWorker imageWorker) {
		super(context);
		mImageWorker = imageWorker;
		// The layout must be set before the findViewById calls below, because they look up the
		// four views inside it.
		setContainView(layoutId);
		mImageView = (ImageView) findViewById(R.id.img_thumb);
		mTxtTitle = (TextView) findViewById(R.id.tv_title);
		mTxtSummary = (TextView) findViewById(R.id.tv_summary);
		mImageViewRight = (ImageView) findViewById(R.id.img_right);
	}
	
	protected abstract T onCreateItemInstance(Cursor cursor, int index);

	@Override
	public T bindCursorToItemData(Cursor cursor, int index, BaseViewHolderCursorAdapter<T> adapter) {
		T resItem = null;
		try {
			resItem = onCreateItemInstance(cursor, index);
			// If onCreateItemInstance returns null, this call throws, so that case ends in a null
			// result rather than a crash, as does any failure while reading the cursor.
			resItem.initFromCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
			resItem = null;
		}
		
		return resItem;
	}

	@Override
	protected void onUpdateData(ICursorItemViewable item, int position, BaseAdapter adapter) {
		if (item != null) {
			setImageThumb(mImageView, mImageWorker, item);
			setImageRight(mImageViewRight, item.getRightImageResource());
			setTitle(mTxtTitle, item.getTitle());
			setSummary(mTxtSummary, item.getSummary());
		}
	}
	
	protected void setImageThumb(ImageView imgThumb, ImageWorker loader, ICursorItemViewable item) {
		if (imgThumb != null) {
			// A resource id above zero wins over the image path; with neither, the view is left as
			// it is.
			if (item.getImageResource() > 0) {
				imgThumb.setImageResource(item.getImageResource());
			}  else {
				String imgUrl = item.getImagePath();
				if (!TextUtils.isEmpty(imgUrl) && loader != null) {
					loader.loadImage(imgUrl, imgThumb);
				}
			}
		}
	}
	
	protected void setImageRight(ImageView imageView, int resId) { 
		if (imageView != null) {
			if (resId > 0) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(resId);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}
	
	protected void setTitle(TextView textView, String title) {
		if (textView != null) {
			textView.setText(title);
			if (!TextUtils.isEmpty(title)) {
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
			}
		}
	}
	
	protected void setSummary(TextView textView, String summary) {
		if (textView != null) {
			textView.setText(summary);
			if (!TextUtils.isEmpty(summary)) {
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
			}
		}
	}
}
